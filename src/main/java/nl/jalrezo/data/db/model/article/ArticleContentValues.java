/*
 * Converts an Article into column-value pairs for the article table and offers chained setters for
 * building partial updates. Plain fields are stored as they are, the article type as its enum
 * constant name, and the match, related channels, related articles order, video and poll objects
 * as JSON strings from GsonHelper. The pairs are kept in mContentValues, inherited from
 * AbstractContentValues. update sends them through a ContentResolver to ArticleColumns.CONTENT_URI
 * with the selection and arguments of an ArticleSelection. Column keys come from ArticleColumns,
 * so renaming a column there changes the key written here.
 */
package nl.jalrezo.data.db.model.article;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.poll.Poll;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.video.Video;
import nl.jalrezo.data.type.ArticleType;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code article} table.
 */
public class ArticleContentValues extends AbstractContentValues {

    /**
     * Starts with no values; they are then added with the put methods, each of which returns this
     * so calls can be chained.
     */
    public ArticleContentValues() {
    }

    /**
     * Copies the whole object, the same as passing a null column list to the next constructor.
     */
    public ArticleContentValues(Article object) {
        setValues(object);
    }

    /**
     * Writes only the listed columns, matched against the bare names of ArticleColumns rather than
     * table-qualified ones. A null list writes all columns through setValues, and an empty list
     * writes none.
     */
    public ArticleContentValues(Article object, List<String> columns) {
        if (columns == null) {
            setValues(object);
        } else {
            // _ID needs to be both listed and nonzero, so an object whose _id is 0 never supplies
            // a key of its own.
            if (object._id != 0 && columns.contains(ArticleColumns._ID)) {
                mContentValues.put(ArticleColumns._ID, object._id);
            }
            if (columns.contains(ArticleColumns.ID)) {
                mContentValues.put(ArticleColumns.ID, object.id);
            }
            if (columns.contains(ArticleColumns.DATE)) {
                mContentValues.put(ArticleColumns.DATE, object.date);
            }
            // A listed JSON column whose object is null is skipped rather than set to NULL, so an
            // update leaves the stored value as it was; ARTICLE_TYPE below is cleared instead.
            if (columns.contains(ArticleColumns.MATCH)
                    && object.match != null) {
                mContentValues.put(ArticleColumns.MATCH, GsonHelper.getInstance().toJson(object.match));
            }
            if (columns.contains(ArticleColumns.SOCIALLINK)) {
                mContentValues.put(ArticleColumns.SOCIALLINK, object.sociallink);
            }
            if (columns.contains(ArticleColumns.TITLE)) {
                mContentValues.put(ArticleColumns.TITLE, object.title);
            }
            if (columns.contains(ArticleColumns.SUMMARY)) {
                mContentValues.put(ArticleColumns.SUMMARY, object.summary);
            }
            if (columns.contains(ArticleColumns.BODY)) {
                mContentValues.put(ArticleColumns.BODY, object.body);
            }
            if (columns.contains(ArticleColumns.IMAGE)) {
                mContentValues.put(ArticleColumns.IMAGE, object.image);
            }
            // Stored by name(), so renaming an ArticleType constant changes the text written for
            // it.
            if (columns.contains(ArticleColumns.ARTICLE_TYPE)) {
                if (object.articleType != null) {
                    mContentValues.put(ArticleColumns.ARTICLE_TYPE, object.articleType.name());
                } else {
                    mContentValues.putNull(ArticleColumns.ARTICLE_TYPE);
                }
            }
            if (columns.contains(ArticleColumns.RELATED_CHANNELS)
                    && object.relatedChannels != null) {
                mContentValues.put(ArticleColumns.RELATED_CHANNELS, GsonHelper.getInstance().toJson(object.relatedChannels));
            }
            if (columns.contains(ArticleColumns.RELATED_ARTICLES_ORDER)
                    && object.relatedArticlesOrder != null) {
                mContentValues.put(ArticleColumns.RELATED_ARTICLES_ORDER, GsonHelper.getInstance().toJson(object.relatedArticlesOrder));
            }
            if (columns.contains(ArticleColumns.VIDEO)
                    && object.video != null) {
                mContentValues.put(ArticleColumns.VIDEO, GsonHelper.getInstance().toJson(object.video));
            }
            if (columns.contains(ArticleColumns.POLL)
                    && object.poll != null) {
                mContentValues.put(ArticleColumns.POLL, GsonHelper.getInstance().toJson(object.poll));
            }
            // These flat match columns are copied without null checks, each under its own key next
            // to the JSON MATCH column.
            if (columns.contains(ArticleColumns.MATCH_ID)) {
                mContentValues.put(ArticleColumns.MATCH_ID, object.matchId);
            }
            if (columns.contains(ArticleColumns.MATCH_HOME_SHORT_NAME)) {
                mContentValues.put(ArticleColumns.MATCH_HOME_SHORT_NAME, object.matchHomeShortName);
            }
            if (columns.contains(ArticleColumns.MATCH_HOME_LOGO)) {
                mContentValues.put(ArticleColumns.MATCH_HOME_LOGO, object.matchHomeLogo);
            }
            if (columns.contains(ArticleColumns.MATCH_HOME_SCORE)) {
                mContentValues.put(ArticleColumns.MATCH_HOME_SCORE, object.matchHomeScore);
            }
            if (columns.contains(ArticleColumns.MATCH_AWAY_SHORT_NAME)) {
                mContentValues.put(ArticleColumns.MATCH_AWAY_SHORT_NAME, object.matchAwayShortName);
            }
            if (columns.contains(ArticleColumns.MATCH_AWAY_LOGO)) {
                mContentValues.put(ArticleColumns.MATCH_AWAY_LOGO, object.matchAwayLogo);
            }
            if (columns.contains(ArticleColumns.MATCH_AWAY_SCORE)) {
                mContentValues.put(ArticleColumns.MATCH_AWAY_SCORE, object.matchAwayScore);
            }
            if (columns.contains(ArticleColumns.MATCH_DATE)) {
                mContentValues.put(ArticleColumns.MATCH_DATE, object.matchDate);
            }
        }
    }

    /**
     * Fills mContentValues from every field of the object; ContentValues keeps one value per key,
     * so a key already present is replaced.
     */
    private void setValues(Article object) {
        // A zero _id is treated as unset and left out, so the row key is not written from this
        // object.
        if (object._id != 0) {
            mContentValues.put(ArticleColumns._ID, object._id);
        }
        mContentValues.put(ArticleColumns.ID, object.id);
        mContentValues.put(ArticleColumns.DATE, object.date);
        // A null nested object adds no key at all, so an update keeps that column's old value.
        if (object.match != null) {
            mContentValues.put(ArticleColumns.MATCH, GsonHelper.getInstance().toJson(object.match));
        }
        mContentValues.put(ArticleColumns.SOCIALLINK, object.sociallink);
        mContentValues.put(ArticleColumns.TITLE, object.title);
        mContentValues.put(ArticleColumns.SUMMARY, object.summary);
        mContentValues.put(ArticleColumns.BODY, object.body);
        mContentValues.put(ArticleColumns.IMAGE, object.image);
        // A null article type becomes an explicit NULL, unlike the nested objects, so an update
        // clears the column.
        if (object.articleType != null) {
            mContentValues.put(ArticleColumns.ARTICLE_TYPE, object.articleType.name());
        } else {
            mContentValues.putNull(ArticleColumns.ARTICLE_TYPE);
        }
        if (object.relatedChannels != null) {
            mContentValues.put(ArticleColumns.RELATED_CHANNELS, GsonHelper.getInstance().toJson(object.relatedChannels));
        }
        if (object.relatedArticlesOrder != null) {
            mContentValues.put(ArticleColumns.RELATED_ARTICLES_ORDER, GsonHelper.getInstance().toJson(object.relatedArticlesOrder));
        }
        if (object.video != null) {
            mContentValues.put(ArticleColumns.VIDEO, GsonHelper.getInstance().toJson(object.video));
        }
        if (object.poll != null) {
            mContentValues.put(ArticleColumns.POLL, GsonHelper.getInstance().toJson(object.poll));
        }
        mContentValues.put(ArticleColumns.MATCH_ID, object.matchId);
        mContentValues.put(ArticleColumns.MATCH_HOME_SHORT_NAME, object.matchHomeShortName);
        mContentValues.put(ArticleColumns.MATCH_HOME_LOGO, object.matchHomeLogo);
        mContentValues.put(ArticleColumns.MATCH_HOME_SCORE, object.matchHomeScore);
        mContentValues.put(ArticleColumns.MATCH_AWAY_SHORT_NAME, object.matchAwayShortName);
        mContentValues.put(ArticleColumns.MATCH_AWAY_LOGO, object.matchAwayLogo);
        mContentValues.put(ArticleColumns.MATCH_AWAY_SCORE, object.matchAwayScore);
        mContentValues.put(ArticleColumns.MATCH_DATE, object.matchDate);
    }

    @Override
    public Uri uri() {
        return ArticleColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where           The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ArticleSelection where) {
        // Returns the number of rows the content resolver reports as updated. Every key set on
        // this object is written to each matching row. A null where passes null for both the
        // selection and its arguments.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(),
                where == null ? null : where.args());
    }

    /**
     * Each put overwrites any value set earlier for the same column on this object, whether by a
     * constructor or by another put.
     */
    public ArticleContentValues putId(long value) {
        mContentValues.put(ArticleColumns.ID, value);
        return this;
    }

	/**
	 * Records an explicit NULL, which an update writes to the column, unlike leaving the key
	 * unset.
	 */
	public ArticleContentValues putIdNull() {
		mContentValues.putNull(ArticleColumns.ID);
		return this;
	}

    public ArticleContentValues putDate(long value) {
        mContentValues.put(ArticleColumns.DATE, value);
        return this;
    }

	public ArticleContentValues putDateNull() {
		mContentValues.putNull(ArticleColumns.DATE);
		return this;
	}

    /**
     * A null value stores NULL here, whereas the constructors skip a null match; a non-null match
     * is stored as its Gson JSON.
     */
    public ArticleContentValues putMatch(SoccerMatch value) {
        if (value == null) {
            mContentValues.putNull(ArticleColumns.MATCH);
        } else {
            mContentValues.put(ArticleColumns.MATCH, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public ArticleContentValues putMatchNull() {
        mContentValues.putNull(ArticleColumns.MATCH);
        return this;
    }

    public ArticleContentValues putSociallink(String value) {
        mContentValues.put(ArticleColumns.SOCIALLINK, value);
        return this;
    }

	public ArticleContentValues putSociallinkNull() {
		mContentValues.putNull(ArticleColumns.SOCIALLINK);
		return this;
	}

    public ArticleContentValues putTitle(String value) {
        mContentValues.put(ArticleColumns.TITLE, value);
        return this;
    }

	public ArticleContentValues putTitleNull() {
		mContentValues.putNull(ArticleColumns.TITLE);
		return this;
	}

    public ArticleContentValues putSummary(String value) {
        mContentValues.put(ArticleColumns.SUMMARY, value);
        return this;
    }

	public ArticleContentValues putSummaryNull() {
		mContentValues.putNull(ArticleColumns.SUMMARY);
		return this;
	}

    public ArticleContentValues putBody(String value) {
        mContentValues.put(ArticleColumns.BODY, value);
        return this;
    }

	public ArticleContentValues putBodyNull() {
		mContentValues.putNull(ArticleColumns.BODY);
		return this;
	}

    public ArticleContentValues putImage(String value) {
        mContentValues.put(ArticleColumns.IMAGE, value);
        return this;
    }

	public ArticleContentValues putImageNull() {
		mContentValues.putNull(ArticleColumns.IMAGE);
		return this;
	}

    /**
     * Stores name() of the constant, the same conversion the constructors use, and NULL for a null
     * value.
     */
    public ArticleContentValues putArticleType(ArticleType value) {
        if (value == null) {
            mContentValues.putNull(ArticleColumns.ARTICLE_TYPE);
        } else {
            mContentValues.put(ArticleColumns.ARTICLE_TYPE, value.name());
        }
        return this;
    }

    public ArticleContentValues putArticleTypeNull() {
        mContentValues.putNull(ArticleColumns.ARTICLE_TYPE);
        return this;
    }

    /**
     * The raw List is serialized by Gson into one JSON array string, so an empty list is stored as
     * "[]", not NULL.
     */
    public ArticleContentValues putRelatedChannels(List value) {
        if (value == null) {
            mContentValues.putNull(ArticleColumns.RELATED_CHANNELS);
        } else {
            mContentValues.put(ArticleColumns.RELATED_CHANNELS, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public ArticleContentValues putRelatedChannelsNull() {
        mContentValues.putNull(ArticleColumns.RELATED_CHANNELS);
        return this;
    }

    /**
     * Uses the same null handling and JSON conversion as putRelatedChannels, under its own column.
     */
    public ArticleContentValues putRelatedArticlesOrder(List value) {
        if (value == null) {
            mContentValues.putNull(ArticleColumns.RELATED_ARTICLES_ORDER);
        } else {
            mContentValues.put(ArticleColumns.RELATED_ARTICLES_ORDER, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public ArticleContentValues putRelatedArticlesOrderNull() {
        mContentValues.putNull(ArticleColumns.RELATED_ARTICLES_ORDER);
        return this;
    }

    /**
     * As with putMatch, null stores NULL and any other value is stored as JSON.
     */
    public ArticleContentValues putVideo(Video value) {
        if (value == null) {
            mContentValues.putNull(ArticleColumns.VIDEO);
        } else {
            mContentValues.put(ArticleColumns.VIDEO, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public ArticleContentValues putVideoNull() {
        mContentValues.putNull(ArticleColumns.VIDEO);
        return this;
    }

    public ArticleContentValues putPoll(Poll value) {
        if (value == null) {
            mContentValues.putNull(ArticleColumns.POLL);
        } else {
            mContentValues.put(ArticleColumns.POLL, GsonHelper.getInstance().toJson(value));
        }
        return this;
    }

    public ArticleContentValues putPollNull() {
        mContentValues.putNull(ArticleColumns.POLL);
        return this;
    }

    /**
     * Sets only the flat match id column; the JSON MATCH column is set separately by putMatch.
     */
    public ArticleContentValues putMatchId(long value) {
        mContentValues.put(ArticleColumns.MATCH_ID, value);
        return this;
    }

	public ArticleContentValues putMatchIdNull() {
		mContentValues.putNull(ArticleColumns.MATCH_ID);
		return this;
	}

    public ArticleContentValues putMatchHomeShortName(String value) {
        mContentValues.put(ArticleColumns.MATCH_HOME_SHORT_NAME, value);
        return this;
    }

	public ArticleContentValues putMatchHomeShortNameNull() {
		mContentValues.putNull(ArticleColumns.MATCH_HOME_SHORT_NAME);
		return this;
	}

    public ArticleContentValues putMatchHomeLogo(String value) {
        mContentValues.put(ArticleColumns.MATCH_HOME_LOGO, value);
        return this;
    }

	public ArticleContentValues putMatchHomeLogoNull() {
		mContentValues.putNull(ArticleColumns.MATCH_HOME_LOGO);
		return this;
	}

    /**
     * An int cannot be null, so clearing a score takes putMatchHomeScoreNull.
     */
    public ArticleContentValues putMatchHomeScore(int value) {
        mContentValues.put(ArticleColumns.MATCH_HOME_SCORE, value);
        return this;
    }

	public ArticleContentValues putMatchHomeScoreNull() {
		mContentValues.putNull(ArticleColumns.MATCH_HOME_SCORE);
		return this;
	}

    public ArticleContentValues putMatchAwayShortName(String value) {
        mContentValues.put(ArticleColumns.MATCH_AWAY_SHORT_NAME, value);
        return this;
    }

	public ArticleContentValues putMatchAwayShortNameNull() {
		mContentValues.putNull(ArticleColumns.MATCH_AWAY_SHORT_NAME);
		return this;
	}

    public ArticleContentValues putMatchAwayLogo(String value) {
        mContentValues.put(ArticleColumns.MATCH_AWAY_LOGO, value);
        return this;
    }

	public ArticleContentValues putMatchAwayLogoNull() {
		mContentValues.putNull(ArticleColumns.MATCH_AWAY_LOGO);
		return this;
	}

    public ArticleContentValues putMatchAwayScore(int value) {
        mContentValues.put(ArticleColumns.MATCH_AWAY_SCORE, value);
        return this;
    }

	public ArticleContentValues putMatchAwayScoreNull() {
		mContentValues.putNull(ArticleColumns.MATCH_AWAY_SCORE);
		return this;
	}

    public ArticleContentValues putMatchDate(long value) {
        mContentValues.put(ArticleColumns.MATCH_DATE, value);
        return this;
    }

	/**
	 * Like the other Null methods, this changes only this object's values; nothing reaches the
	 * database until they are sent, for example by update.
	 */
	public ArticleContentValues putMatchDateNull() {
		mContentValues.putNull(ArticleColumns.MATCH_DATE);
		return this;
	}
}
