/*
 * A class with no fields or methods.
 */
package com.midevo.bookshelf.db;

public class DBHelper {
}
