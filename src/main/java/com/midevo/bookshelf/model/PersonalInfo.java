/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.midevo.bookshelf.model;

public class PersonalInfo {

}
