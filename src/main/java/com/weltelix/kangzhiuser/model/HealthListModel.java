package com.weltelix.kangzhiuser.model;

import java.util.List;

/**
 * The readCateList reply: one page of a category's articles.
 */
public class HealthListModel {

	public HealthHeaderModel.Header header;
	public List<Body> body;

	public static class Body extends HealthHeaderModel.ArticleList {
	}
}
