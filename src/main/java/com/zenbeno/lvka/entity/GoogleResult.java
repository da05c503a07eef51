/*
 * Mirrors the nested shape of a Places text search reply as plain fields. Each result has a name,
 * a formatted address and a geometry whose location holds latitude and longitude in degrees.
 * Reading a coordinate means walking results, geometry and location in turn, and any of these
 * levels may be null.
 */
package com.zenbeno.lvka.entity;

import java.util.List;

/**
 * Google Places 文本搜索的应答（由 Gson 解析）：status 为 "OK" 时 results 列出找到的地点。
 */
public class GoogleResult {
	private String status;

	private List<ResultsBean> results;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<ResultsBean> getResults() {
		return results;
	}

	public void setResults(List<ResultsBean> results) {
		this.results = results;
	}

	public static class ResultsBean {
		private String name;

		/**
		 * The underscore name matches the key in the reply, so a mapper that binds by field name
		 * fills it; renaming the field would leave it unset.
		 */
		private String formatted_address;

		private GeometryBean geometry;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getFormatted_address() {
			return formatted_address;
		}

		public void setFormatted_address(String formatted_address) {
			this.formatted_address = formatted_address;
		}

		public GeometryBean getGeometry() {
			return geometry;
		}

		public void setGeometry(GeometryBean geometry) {
			this.geometry = geometry;
		}

		public static class GeometryBean {
			private LocationBean location;

			public LocationBean getLocation() {
				return location;
			}

			public void setLocation(LocationBean location) {
				this.location = location;
			}

			public static class LocationBean {
				/**
				 * Primitive doubles, so a missing coordinate reads as 0.0, not null.
				 */
				private double lat;

				private double lng;

				public double getLat() {
					return lat;
				}

				public void setLat(double lat) {
					this.lat = lat;
				}

				public double getLng() {
					return lng;
				}

				public void setLng(double lng) {
					this.lng = lng;
				}
			}
		}
	}
}
