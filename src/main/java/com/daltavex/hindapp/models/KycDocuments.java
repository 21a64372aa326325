/*
 * Read-only Gson model of three documents (press, PAN and bank), each with an image URL and an
 * upload status string. Every field is null when its key is absent, and there are no setters.
 */
package com.daltavex.hindapp.models;

import com.google.gson.annotations.SerializedName;

public class KycDocuments {

    @SerializedName(value = "pressId_url")
    String pressIdUrl;

    @SerializedName(value = "panId_url")
    String panIdUrl;

    @SerializedName(value = "bankId_url")
    String bankIdUrl;

    /**
     * The status keys spell "ID" in capitals (pressID_status) while the URL keys use "Id"
     * (pressId_url); a key in any other casing does not match.
     */
    @SerializedName(value = "pressID_status")
    String pressIDUploadStatus;

    @SerializedName(value = "panID_status")
    String panIDUploadStatus;

    @SerializedName(value = "bankID_status")
    String bankIDUploadStatus;

    public KycDocuments(){

    }

    public String getBankIDUploadStatus() {
        return bankIDUploadStatus;
    }

    public String getBankIdUrl() {
        return bankIdUrl;
    }

    public String getPanIDUploadStatus() {
        return panIDUploadStatus;
    }

    public String getPanIdUrl() {
        return panIdUrl;
    }

    public String getPressIDUploadStatus() {
        return pressIDUploadStatus;
    }

    public String getPressIdUrl() {
        return pressIdUrl;
    }
}
