package nl.jalrezo.data.db.model.articlecategory;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table name, content URI and column names for article categories.
 */
public class ArticleCategoryColumns implements BaseColumns {
	public static final String TABLE_NAME = "article_category";
	public static final Uri CONTENT_URI = Uri.parse("content://nl.jalrezo.data.db.database/" + TABLE_NAME);


	public static final String DEFAULT_ORDER = "";

	//Column names.
	public static final String _ID = "_id";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String LATEST_ARTICLES = "latest_articles";
	public static final String TYPE = "type";

	//String array of all projections, prefixed with table name.
	public static final String[] FULL_PROJECTION = new String[]{
			TABLE_NAME + "." + _ID,
			TABLE_NAME + "." + ID,
			TABLE_NAME + "." + NAME,
			TABLE_NAME + "." + LATEST_ARTICLES,
			TABLE_NAME + "." + TYPE};

	//Set of all columns, for checking projections
	private static final Set<String> ALL_COLUMNS = new HashSet<>();
	static {
		ALL_COLUMNS.add("_id");
		ALL_COLUMNS.add("id");
		ALL_COLUMNS.add("name");
		ALL_COLUMNS.add("latest_articles");
		ALL_COLUMNS.add("type");
	}

	/**
	 * Check whether any of the columns is a part of the provided projection.
	 * A null projection counts as containing all columns.
	 *
	 * @param projection String array of columns to check.
	 * @param tablePrefix The prefix to remove.
	 */
	public static boolean hasColumns(String[] projection, String tablePrefix) {
		if (projection == null) {
			return true;
		}
		for (String c : projection) {
			// replaceFirst treats tablePrefix as a regular expression, so a "." in it matches any
			// character.
			c = c.replaceFirst(tablePrefix, "");
			if (ALL_COLUMNS.contains(c)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * @param tablePrefix An Prefix to give columns.
	 * @return The list of fully prefixed projections.
	 */
	public static ArrayList<String> aliasColumnList(String tablePrefix) {
		return aliasColumnList("", tablePrefix);
	}

	/**
	 * @param tableName  The table name to prefix the projection.
	 * @param tablePrefix An Prefix to give columns.
	 * @return The list of fully prefixed projections.
	 */
	public static ArrayList<String> aliasColumnList(String tableName, String tablePrefix) {
		// For example, tableName "" with prefix "cat_" turns "article_category._id" into
		// "article_category._id AS cat__id".
		ArrayList<String> columns = new ArrayList<>();

		for (String fullColumn : FULL_PROJECTION) {
			String[] columnName = fullColumn.split("[.]");
			String name;
			if(columnName.length == 2) {
				name = tableName + fullColumn + " AS " + tablePrefix + columnName[1];
			} else {
				name = fullColumn + " AS " + tablePrefix + fullColumn;
			}

			columns.add(name);
		}

		return columns;
	}

	/**
	 * Return list of columns to save. When the String array is emtpy, all columns will be returned.
	 *
	 * @param excludedColumns String array of columns to exclude (e.g. NAME). When an empty array
	 * are passed, all columns are selected
	 * @return List with columns to save in the database
	 */
	public static List<String> getColumnsExcluding(String... excludedColumns) {
		List<String> result = new ArrayList<>();
		boolean saveAll = false;
		// A null or empty array keeps all five columns. Names that match no column are ignored,
		// and _ID can be excluded like any other column.
		if (excludedColumns == null || excludedColumns.length == 0) {
			saveAll = true;
		}
		List<String> excludedColumnList = Arrays.asList(excludedColumns == null ? new String[0] : excludedColumns);
		if (saveAll || !excludedColumnList.contains(_ID)) {
			result.add(_ID);
		}
		if (saveAll || !excludedColumnList.contains(ID)) {
			result.add(ID);
		}
		if (saveAll || !excludedColumnList.contains(NAME)) {
			result.add(NAME);
		}
		if (saveAll || !excludedColumnList.contains(LATEST_ARTICLES)) {
			result.add(LATEST_ARTICLES);
		}
		if (saveAll || !excludedColumnList.contains(TYPE)) {
			result.add(TYPE);
		}

		return result;
	}

	/**
	 * Return the columns that should be saved in the database
	 *
	 * @param saveColumns String array of columns that should be present in the result.
	 * @return List with columns to save in the database
	 */
	public static List<String> getColumns(String... saveColumns) {
		// Arrays.asList gives a fixed-size list backed by the array, so addAll on it throws
		// UnsupportedOperationException.
		return Arrays.asList(saveColumns);
	}
}
