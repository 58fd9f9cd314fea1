/*
 * Holds a total item count that stays mutable after construction.
 */
package com.talvevan.base.service

data class Paging(var totalCount: Int)
