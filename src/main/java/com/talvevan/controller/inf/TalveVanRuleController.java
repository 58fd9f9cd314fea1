package com.talvevan.controller.inf;

import com.talvevan.entities.models.CondoRuleModel;

/**
 * Condo rule controller codes: rule list 1 → 2/3; 0 means no network.
 */
public interface TalveVanRuleController extends IMyBaseController {

    int NO_INTERNET = 0;
    int GET_LIST_CONDO_RULE = 1;
    int GET_LIST_CONDO_RULE_SUCCESS = 2;
    int GET_LIST_CONDO_RULE_FAIL = 3;

    /**
     * Opens the rule's document: a PDF in the document viewer, anything else in the web view.
     */
    void startCondoRuleDetail(CondoRuleModel model);
}
