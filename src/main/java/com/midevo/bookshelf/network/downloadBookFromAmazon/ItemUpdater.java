package com.midevo.bookshelf.network.downloadBookFromAmazon;

import com.midevo.bookshelf.model.DouBanBook;

import java.util.List;

/**
 * Told (on ItemDownloader's worker thread) what the lookup found.
 */
public interface ItemUpdater {

    /** The books found for the barcode; empty when there is none. */
    void onUpdateItems(List<DouBanBook> json);

    /** The lookup could not be made (no network, bad answer). */
    void onUpdateItemsFailed();
}
