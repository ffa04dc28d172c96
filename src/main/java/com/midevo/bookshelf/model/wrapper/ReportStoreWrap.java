/*
 * Models a store report with a hot and a cold Store, each holding a count and a StoreData book
 * record, and turns that record into a Book through toModelBook. Only getters are declared, so the
 * private fields can only be set from outside by reflection, such as a JSON binder. Otherwise they
 * stay null or zero.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Book;

public class ReportStoreWrap extends BaseWrap{
	private ReportStore data;
	public ReportStore getData() {
		return data;
	}
	
	public static class ReportStore{
		private Store hot_store;
		private Store cold_store;
		public Store getHot_store() {
			return hot_store;
		}
		public Store getCold_store() {
			return cold_store;
		}
	}
	
	public static class Store{
		private StoreData data;
		private int count;
		public StoreData getData() {
			return data;
		}
		public int getCount() {
			return count;
		}
	}
	
	public static class StoreData{
		/**
		 * Underscored names such as _id, user_id and __v are kept as written so that name-based
		 * binding matches their keys.
		 */
		private String _id;
		private String price;
		private String rating;
		private String cover;
		private String title;
		private String pubdate;
		private String publisher;
		private String isbn;
		private String bid;
		private String user_id;
		private int __v;
		private String updatetime;
		private String createtime;
		private String updateuserid;
		private String createuserid;
		private long version;
		private String status;
		private int favour;
		private int count;
		private String[] author;
		private String[] translater;
		public String get_id() {
			return _id;
		}
		public String getPrice() {
			return price;
		}
		public String getRating() {
			return rating;
		}
		public String getCover() {
			return cover;
		}
		public String getTitle() {
			return title;
		}
		public String getPubdate() {
			return pubdate;
		}
		public String getPublisher() {
			return publisher;
		}
		public String getIsbn() {
			return isbn;
		}
		public String getBid() {
			return bid;
		}
		public String getUser_id() {
			return user_id;
		}
		public int get__v() {
			return __v;
		}
		public String getUpdatetime() {
			return updatetime;
		}
		public String getCreatetime() {
			return createtime;
		}
		public String getUpdateuserid() {
			return updateuserid;
		}
		public String getCreateuserid() {
			return createuserid;
		}
		public long getVersion() {
			return version;
		}
		public String getStatus() {
			return status;
		}
		public int getCount() {
			return count;
		}
		public int getFavour() {
			return favour;
		}
		public String[] getAuthor() {
			return author;
		}
		public String[] getTranslater() {
			return translater;
		}

        /**
         * Copies bid, publisher, cover and title into a new Book and joins the author array with
         * slashes. Price, rating, isbn, translater and the other fields are not carried over. The
         * author array must be non-null, since its length is read.
         */
        public Book toModelBook() {
            Book book = new Book();
            book.setBookId(bid);
            book.setPublisher(getPublisher());
            StringBuilder authorB = new StringBuilder();
            // A separator goes before every element but the first. For example, {"A","B","C"}
            // yields "A/B/C", a single author yields just that name, and an empty array yields an
            // empty author string.
            for(int i = 0;i<getAuthor().length;i++){
                if(i != 0){
                    authorB.append("/");
                }
                authorB.append(getAuthor()[i]);
            }
            book.setAuthor(authorB.toString());
            book.setCoverUrl(getCover());
            book.setTitle(getTitle());

            return book;
        }

	}
}
