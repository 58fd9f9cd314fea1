/*
 * Declares an empty class with no fields, methods or stated supertype.
 */
package com.talvevan.entities.models;

public class ChatterBoxReplyCommentModel {
}
