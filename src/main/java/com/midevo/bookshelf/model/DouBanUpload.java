package com.midevo.bookshelf.model;

import java.io.Serializable;

/**
 * Answer data of an upload of a corrected book record; no member of it is read.
 */
public class DouBanUpload implements Serializable {
}
