/*
 * Serializable models for one works entry and its pictures, with Lombok generating accessors,
 * equals, hashCode and toString, plus a no-argument constructor for the outer class.
 */
package com.quavoria.module.home.data.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WorksResponse implements Serializable {

	private int id;
	private int talentId;
	private String text;
	private String worksIds;
	private String createTime;
	private String cover;
	private int type;
	private ArrayList<Picture> list;

	@Data
	public static class Picture implements Serializable {
		private String id;
		private String url;
		private int width;
		private int height;
		private String coverUrl;

		/**
		 * Picture's only constructor sets four fields. coverUrl stays null until its generated
		 * setter is called.
		 */
		public Picture(String id, String url, int width, int height) {
			this.id = id;
			this.url = url;
			this.width = width;
			this.height = height;
		}
	}
}
