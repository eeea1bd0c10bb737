/*
 * Serializable base for ORMLite entities that gives each subclass an integer id column, which the
 * database generates on insert.
 */
package com.mobile.videonews.li.sdk.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DbEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String idColumn = "id";

	@DatabaseField(columnName = idColumn, generatedId = true, dataType = DataType.INTEGER)
	public int id;

	protected DbEntity() {
		super();
	}
}
