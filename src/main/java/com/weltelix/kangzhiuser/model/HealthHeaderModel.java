package com.weltelix.kangzhiuser.model;

import java.util.List;

/**
 * The readSkinIndex reply: the article categories and one page of the latest articles.
 */
public class HealthHeaderModel {

	public Header header;
	public Body body;

	public static class Header {
		public int statusCode;
	}

	public static class Body {
		public List<ArticleCate> articleCate;
		public List<ArticleList> articleList;
	}

	public static class ArticleCate {
		public String id;
		public String name;
	}

	public static class ArticleList {
		public String readurl;
		public String title;
		public String pic;
	}
}
