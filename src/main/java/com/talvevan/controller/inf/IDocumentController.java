/*
 * Declares a documents controller: codes for fetching condo minutes, folders and the documents in
 * a folder, and calls that open a minute's detail, a folder's documents by folder name and id, and
 * a single document's detail.
 */
package com.talvevan.controller.inf;

import com.talvevan.entities.models.CouncilMinuteModel;
import com.talvevan.view.documents.FolderDocumentModel;

public interface IDocumentController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_CONDO_MINUTE = 1;
    int GET_LIST_CONDO_MINUTE_SUCCESS = 2;
    int GET_LIST_CONDO_MINUTE_FAIL = 3;
    int GET_LIST_FOLDERS = 4;
    int GET_LIST_FOLDERS_SUCCESS = 5;
    int GET_LIST_FOLDERS_FAIL = 6;
    int GET_LIST_FOLDER_DOCUMENT = 7;
    int GET_LIST_FOLDER_DOCUMENT_SUCCESS = 8;
    int GET_LIST_FOLDER_DOCUMENT_FAIL = 9;

    void startCouncilMinuteDetail(CouncilMinuteModel councilMinuteModel);

    void startFolderDocument(String folderName, String folderId);

    void startDocumentDetail(FolderDocumentModel folderDocumentModel);
}
