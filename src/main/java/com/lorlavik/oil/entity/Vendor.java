/*
 * Serializable bundle of filter options: a list of brands as Ven entries and a list of fuel grades
 * as Oil entries, each holding an id and a display name. The two nested types have the same shape
 * but stay separate, so a list of one cannot be passed where the other is expected. Either list is
 * null until it is set.
 */
package com.lorlavik.oil.entity;

import java.io.Serializable;
import java.util.List;

public class Vendor implements Serializable {

	/**
	 * 品牌列表
	 */
	private List<Ven> vendors;
	/**
	 * 油号列表
	 */
	private List<Oil> oilNos;

	public List<Ven> getVendors() {
		return vendors;
	}

	public void setVendors(List<Ven> vendors) {
		this.vendors = vendors;
	}

	public List<Oil> getOilNos() {
		return oilNos;
	}

	public void setOilNos(List<Oil> oilNos) {
		this.oilNos = oilNos;
	}

	public static class Ven implements Serializable {

		/**
		 * 品牌id
		 */
		private String id;
		/**
		 * 品牌名称
		 */
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class Oil implements Serializable {

		/**
		 * 油号id
		 */
		private String id;
		/**
		 * 油号名称
		 */
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
