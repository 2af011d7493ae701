package nl.jalrezo.data.db.model.ccastvideo;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * The selection class for the {@link CcastVideo} class.
 *
 * @generated
 */
public class CcastVideoSelection extends AbstractSelection<CcastVideoSelection> {

	private String prefix  = "";
	private Uri    uri     = CcastVideoColumns.CONTENT_URI;

	private String tableName;

	private ArticleSelection ccastVideosSelection;
	private String ccastVideosSortOrder = "";
	private String[] ccastVideosProjection;

	public CcastVideoSelection() {

	}

	public CcastVideoSelection(String prefix) {
		this.prefix = prefix;
	}

	public CcastVideoSelection(CcastVideoSelection other) {
		super(other);
		prefix = other.prefix;
		uri = other.uri;
		tableName = other.tableName;

		if (other.ccastVideosSelection != null) {
			ccastVideosSelection = new ArticleSelection(other.ccastVideosSelection);
			ccastVideosSortOrder = other.ccastVideosSortOrder;
			ccastVideosProjection = other.ccastVideosProjection;
		}

	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 */
	public CcastVideoSelection setTableName(String tableName) {
		this.tableName = tableName + ".";
		return this;
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 *
	 * @see #createCcastVideosSelection(java.lang.String[], java.lang.String)
	 * @see #createCcastVideosSelection(java.lang.String[])
	 * @see #createCcastVideosSelection(java.lang.String)
	 */
	public ArticleSelection createCcastVideosSelection() {
		return createCcastVideosSelection(ArticleColumns.FULL_PROJECTION, "");
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 *
	 * @see #createCcastVideosSelection(java.lang.String[], java.lang.String)
	 * @see #createCcastVideosSelection(java.lang.String[])
	 */
	public ArticleSelection createCcastVideosSelection(String sortOrder) {
		return createCcastVideosSelection(ArticleColumns.FULL_PROJECTION, sortOrder);
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 *
	 * @see #createCcastVideosSelection(java.lang.String[], java.lang.String)
	 * @see #createCcastVideosSelection(java.lang.String)
	 */
	public ArticleSelection createCcastVideosSelection(String[] projection) {
		return createCcastVideosSelection(projection, "");
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 *
	 * @see #createCcastVideosSelection(java.lang.String[])
	 * @see #createCcastVideosSelection(java.lang.String)
	 * @see #createCcastVideosSelection()
	 */
	public ArticleSelection createCcastVideosSelection(String[] projection, String sortOrder) {
		ccastVideosSelection = new ArticleSelection();
		ccastVideosSortOrder = sortOrder;
		ccastVideosProjection = projection;
		return ccastVideosSelection;
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 */
	public ArticleSelection getCcastVideosSelection() {
		return ccastVideosSelection;
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 */
	public String getCcastVideosSortOrder() {
		return ccastVideosSortOrder;
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 */
	public String[] getCcastVideosProjection() {
		return ccastVideosProjection;
	}

	/**
	 * Only {@link CcastVideo} objects containing {@code @JsonPathObject} annotations
	 * have this method.
	 */
	private String getTableName() {
		return tableName == null ? prefix +  "ccast_video." : tableName;
	}

	public CcastVideoSelection setUri(Uri uri) {
		this.uri = uri;
		return this;
	}

	@Override
	public Uri uri() {
		return uri;
	}

	/**
	 * Queries the contentresolver and returns a {@link CcastVideoCursor}.
	 *
	 * @return The resulting cursor.
	 */
	public CcastVideoCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
		Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
		if (cursor == null) {
			return null;
		} else {
			return new CcastVideoCursor(cursor, this);
		}		
	}

	/**
	 * Queries the contentresolver and returns a {@link CcastVideoCursor}.
	 *
	 * @return The resulting cursor.
	 */
	public CcastVideoCursor query(ContentResolver contentResolver, String[] projection) {
		return query(contentResolver, projection, null);
	}

	/**
	 * Queries the contentresolver and returns a {@link CcastVideoCursor}.
	 *
	 * @return The resulting cursor.
	 */
	public CcastVideoCursor query(ContentResolver contentResolver) {
		return query(contentResolver, CcastVideoColumns.FULL_PROJECTION, null);
	}

	@Override
	public CcastVideoSelection _id(long... value) {
		addEquals(getTableName() + "_id", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection id(long... value) {
		addEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection idNot(long... value) {
		addNotEquals(getTableName() + "id", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection stadiumPlanId(int... value) {
		addEquals(getTableName() + "stadium_plan_id", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection stadiumPlanIdNot(int... value) {
		addNotEquals(getTableName() + "stadium_plan_id", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection cameraPosition(int... value) {
		addEquals(getTableName() + "camera_position", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection cameraPositionNot(int... value) {
		addNotEquals(getTableName() + "camera_position", toObjectArray(value));
		return this;
	}

	public CcastVideoSelection divaVideoId(String... values) {
		addEquals(getTableName() + "diva_video_id", values);
		return this;
	}

	public CcastVideoSelection divaVideoIdNot(String... values) {
		addNotEquals(getTableName() + "diva_video_id", values);
		return this;
	}

	public CcastVideoSelection divaVideoIdLike(String... value) {
		addLike(getTableName() + "diva_video_id", value);
		return this;
	}

	public CcastVideoSelection divaDefault(String... values) {
		addEquals(getTableName() + "diva_default", values);
		return this;
	}

	public CcastVideoSelection divaDefaultNot(String... values) {
		addNotEquals(getTableName() + "diva_default", values);
		return this;
	}

	public CcastVideoSelection divaDefaultLike(String... value) {
		addLike(getTableName() + "diva_default", value);
		return this;
	}

	public CcastVideoSelection divaVideoIdEnhanced(String... values) {
		addEquals(getTableName() + "diva_video_id_enhanced", values);
		return this;
	}

	public CcastVideoSelection divaVideoIdEnhancedNot(String... values) {
		addNotEquals(getTableName() + "diva_video_id_enhanced", values);
		return this;
	}

	public CcastVideoSelection divaVideoIdEnhancedLike(String... value) {
		addLike(getTableName() + "diva_video_id_enhanced", value);
		return this;
	}

	public CcastVideoSelection divaEnhanced(String... values) {
		addEquals(getTableName() + "diva_enhanced", values);
		return this;
	}

	public CcastVideoSelection divaEnhancedNot(String... values) {
		addNotEquals(getTableName() + "diva_enhanced", values);
		return this;
	}

	public CcastVideoSelection divaEnhancedLike(String... value) {
		addLike(getTableName() + "diva_enhanced", value);
		return this;
	}

}
