/*
 * Adds the page body text to the action-button fields inherited from its parent.
 */
package com.talvevan.view.usefulcontact.wysiwygpage.models

class WysiwygPageModel : ActionButtonModel() {
    var content: String = ""
}
