/*
 * Declares a component that can run a search for a given keyword.
 */
package com.talvevan.view.social

interface ICanSearch {

  fun search(keyword: String)

}
