/*
 * Generic callback that carries a position and the nullable item of type Model at that position.
 */
package com.talvevan.view.vmsvisitor

interface OnDeleteItemListener<Model> {
    fun onDeleteItem(position: Int, item: Model?)
}
