package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.NameValue;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.http.BodyWriter;
import net.gotev.uploadservice.http.HttpConnection;
import net.gotev.uploadservice.http.HttpStack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Stand-in for UploadService's OkHttp stack (net.gotev:uploadservice-okhttp, not served by the
 * registry): an HttpStack of the served uploadservice 3.3 whose connections send the request
 * through the given OkHttpClient. The upload task writes the body straight into OkHttp's request
 * stream, fixed-length or chunked as it asks.
 */
public class OkHttpStack implements HttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpConnection createNewConnection(String method, String url) throws IOException {
        return new OkHttpStackConnection(client, method, url);
    }

    private static class OkHttpStackConnection implements HttpConnection {

        private final OkHttpClient client;
        private final String method;
        private final Request.Builder requestBuilder;
        private long bodyLength = -1;
        private MediaType contentType;
        private Response response;

        OkHttpStackConnection(OkHttpClient client, String method, String url) {
            this.client = client;
            this.method = method;
            this.requestBuilder = new Request.Builder().url(url);
        }

        @Override
        public HttpConnection setHeaders(List<NameValue> requestHeaders) throws IOException {
            for (NameValue header : requestHeaders) {
                requestBuilder.header(header.getName(), header.getValue());
                if ("Content-Type".equalsIgnoreCase(header.getName())) {
                    contentType = MediaType.parse(header.getValue());
                }
            }
            return this;
        }

        /** A fixed length is sent as Content-Length; otherwise the body goes chunked. */
        @Override
        public HttpConnection setTotalBodyBytes(long totalBodyBytes, boolean isFixedLengthStreamingMode) {
            bodyLength = isFixedLengthStreamingMode ? totalBodyBytes : -1;
            return this;
        }

        @Override
        public ServerResponse getResponse(final RequestBodyDelegate delegate) throws IOException {
            RequestBody body = null;
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        return contentType;
                    }

                    @Override
                    public long contentLength() {
                        return bodyLength;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        delegate.onBodyReady(new SinkBodyWriter(sink));
                    }
                };
            }
            response = client.newCall(requestBuilder.method(method, body).build()).execute();

            LinkedHashMap<String, String> headers = new LinkedHashMap<>();
            for (String name : response.headers().names()) {
                StringBuilder value = new StringBuilder();
                for (String part : response.headers(name)) {
                    if (value.length() > 0) {
                        value.append(',');
                    }
                    value.append(part);
                }
                headers.put(name, value.toString());
            }
            ResponseBody responseBody = response.body();
            byte[] bytes = responseBody == null ? new byte[0] : responseBody.bytes();
            return new ServerResponse(response.code(), bytes, headers);
        }

        @Override
        public void close() {
            if (response != null) {
                response.close();
                response = null;
            }
        }
    }

    private static class SinkBodyWriter extends BodyWriter {

        private final BufferedSink sink;

        SinkBodyWriter(BufferedSink sink) {
            this.sink = sink;
        }

        @Override
        public void write(byte[] bytes) throws IOException {
            sink.write(bytes);
        }

        @Override
        public void write(byte[] bytes, int lengthToWriteFromStart) throws IOException {
            sink.write(bytes, 0, lengthToWriteFromStart);
        }

        @Override
        public void flush() throws IOException {
            sink.flush();
        }
    }
}
