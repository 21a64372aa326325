/*
 * Realm record pairing a document type number with an image URL; the type is the primary key, so
 * Realm keeps at most one record per type.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DocumentUploadModel extends RealmObject {

    @PrimaryKey
    int documentType;
    /**
     * Only this field carries an explicit Gson name; documentType is matched by its Java field
     * name in JSON.
     */
    @SerializedName(value = "imageUrl")
    String imageUrl;

    public DocumentUploadModel() {
    }

    public DocumentUploadModel(int documentType, String imageUrl) {
        this.documentType = documentType;
        this.imageUrl = imageUrl;
    }

    public int getDocumentType() {
        return documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
