/*
 * Response model that adds a paged body of DictItem groups to the StateBase fields; the paging
 * counters are kept as strings, not numbers.
 */
package com.aldemex.fxj.fxjlibrary.model;

import java.util.List;

/**
 * 字典表model
 */
public class DictModel extends StateBase {

	public DictInfo body;

	public class DictInfo {

		public List<DictItem> list;

		public String totalCount;

		public String pageSize;

		public String pageNumber;

		public String totalPage;

	}
}
