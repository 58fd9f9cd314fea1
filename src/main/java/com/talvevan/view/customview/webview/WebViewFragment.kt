package com.talvevan.view.customview.webview

/**
 * Argument Bundle keys; the writer and the reader must use the same string.
 */
private const val ARG_PARA_ACTIVITY = "activity"
private const val ARG_PARA_WEB_VIEW_MODEL = "model"
private const val ARG_PARA_INTERFACE_LOADING_BAR = "arg_para_interface_loading"
private const val ARG_PARA_INTERFACE = "arg_para_interface"
