package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * One of the user's comments; no member of it is read.
 */
public class MyComment implements Serializable {
}
