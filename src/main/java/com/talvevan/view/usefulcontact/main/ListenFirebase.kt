/*
 * Declares ListenFirebase as a class with no members, state or behaviour.
 */
package com.talvevan.view.usefulcontact.main

class ListenFirebase
