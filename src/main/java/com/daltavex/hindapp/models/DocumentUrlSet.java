/*
 * Collects document image URLs and bank details for Gson to write under the keys below. Any field
 * a constructor does not set stays null.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DocumentUrlSet {

    @SerializedName(value = "pressId_url")
    String pressIdUrl;

    @SerializedName(value = "panId_url")
    String panIdUrl;

    @SerializedName(value = "bankId_url")
    String bankIdUrl;

    @SerializedName(value = "bank_acc")
    String bankAcc;

    @SerializedName(value = "bank_ifsc")
    String bankIfsc;

    /**
     * In this bank-only form, the press and PAN URLs stay null.
     */
    public DocumentUrlSet(String url, String accountNo, String ifsc){
        this.bankIdUrl = url;
        this.bankAcc = accountNo;
        this.bankIfsc = ifsc;
    }

    /**
     * Walks the list in order and skips null entries. When two entries share a document type, the
     * later URL wins. The bank account and IFSC stay null. A null list throws NullPointerException
     * at the loop.
     */
    public DocumentUrlSet(List<DocumentUploadModel> documentUploadModelList){
        for(DocumentUploadModel documentUploadModel: documentUploadModelList){
            if(documentUploadModel != null) {
                setUrlForDocument(documentUploadModel.getDocumentType(), documentUploadModel.getImageUrl());
            }
        }
    }

    /**
     * The AppUtils checks run in the order press, PAN, bank, and only the first match is set; a
     * type that matches none of them is dropped silently.
     */
    private void setUrlForDocument(int documentType, String url){
        if(AppUtils.isPressIdDocument(documentType)){
            this.pressIdUrl = url;
        }else if(AppUtils.isPanIdDocument(documentType)){
            this.panIdUrl = url;
        }else if(AppUtils.isBankIdDocument(documentType)){
            this.bankIdUrl = url;
        }
    }
}
