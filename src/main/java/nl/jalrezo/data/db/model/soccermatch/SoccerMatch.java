/*
 * Maps a soccer match between JSON, the content provider and a single batch save: Gson handles the
 * JSON side, and the provider side is handled by content values, selections and cursors. Saving
 * builds one ordered list of ContentProviderOperation: first the match row, then its vote, result,
 * cards, goals, competition, articles, summary, report, lineups, substitutions and statistics.
 * Rows not yet stored are linked through back references to earlier operation indexes. A map from
 * model to operation index keeps each model to one operation, and after applyBatch it writes the
 * new row ids back. The getters load missing related objects lazily from the provider and cache
 * them in the fields.
 */
package nl.jalrezo.data.db.model.soccermatch;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.soccercard.SoccerCard;
import nl.jalrezo.data.db.model.soccercard.SoccerCardColumns;
import nl.jalrezo.data.db.model.soccercard.SoccerCardCursor;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoal;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalColumns;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalCursor;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatistics;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResult;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultColumns;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsSelection;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitution;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionColumns;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionCursor;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection;
import nl.jalrezo.data.db.soccer.SoccerMatchSkeleton;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.fenralix.datalayerlib.json.annotations.JsonPathObject;

/**
 * Database model for one match, mapped to JSON by Gson and to the match table through
 * SoccerMatchContentValues, SoccerMatchSelection and SoccerMatchCursor.
 */
@JsonPathObject
public class SoccerMatch extends SoccerMatchSkeleton implements DatabaseModel {
    private static final String TAG = "SoccerMatch";

    /**
     * Local row id of the competition; getCompetition loads it only when it is not 0.
     */
    public long competitionDbId;
    /**
     * Local row ids of the two lineups, the match report and the summary; each is read by its lazy
     * getter only when it is not 0.
     */
    public long lineupHomeDbId;
    public long lineupAwayDbId;
    public long matchReportDbId;
    public long summaryDbId;

    /**
     * Child rows that point back to this match through their match__id column; null means "not
     * loaded" for the getters and "leave untouched" when saving.
     */
    public ArrayList<SoccerCard> cards;
    public ArrayList<SoccerGoal> goals;
    public SoccerMatchStatistics statistics;
    public TimelineItemSoccerMotm motmVote;

    /**
     * When set, save writes no card operations, even if cards is not null.
     */
    private boolean _skipCards;
    /**
     * When set, save first deletes the stored cards of this match before queuing the current ones.
     */
    private boolean _replaceCards;

    /**
     * Same as the card flags, applied to goals.
     */
    private boolean _skipGoals;
    private boolean _replaceGoals;

    /**
     * Extra columns merged into the caller's column list in addAllContentOperations.
     */
    private List<String> mSaveColumns;

    @Override
    public void setSaveColumns(List<String> columns) {
        mSaveColumns = columns;
    }

    @Override
    public List<String> getSaveColumns() {
        return mSaveColumns;
    }

    public String toJson() {
        return GsonHelper.getInstance().toJson(this);
    }

    public static SoccerMatch fromJson(String json) {
        return GsonHelper.getInstance().fromJson(json, SoccerMatch.class);
    }

    /**
     * Queues this match as a root operation: no back-reference key and no column list.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> currentOps, ArrayList<ContentProviderOperation> list) {
        return addAllContentOperations(currentOps, list, null, 0, null);
    }

    @Override
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> currentOps, ArrayList<ContentProviderOperation> list, List<String> columns) {
        return addAllContentOperations(currentOps, list, null, 0, columns);
    }

    /**
     * Appends this match and its related models to list and returns the index of the match
     * operation. currentOps records which index holds each model, so a second call for the same
     * model only returns its earlier index.
     */
    public int addAllContentOperations(HashMap<DatabaseModel, Integer> currentOps, ArrayList<ContentProviderOperation> list, String refKey, int refId, List<String> columns) {
        // A hit means the match is already queued in this batch, so nothing is added and the
        // stored index is returned.
        Integer idx = currentOps.get(this);

        if (idx == null) {
            // Columns in mSaveColumns are added to columns, so they are written too. When the
            // caller passed a list, a copy of it gains these entries.
            if (mSaveColumns != null) {
                if (columns == null) {
                    columns = mSaveColumns;
                } else {
                    columns = new ArrayList<>(columns);
                    columns.addAll(mSaveColumns);
                }
            }

            // The operation about to be added sits at this position; children use it as a back
            // reference to the match row's id.
            idx = list.size();
            ContentProviderOperation.Builder builder;
            SoccerMatchContentValues contentValues = getContentValues(columns);
            // _id 0 marks a row that is not stored yet, so it is inserted; otherwise the row with
            // that _id is updated.
            if (_id == 0L) {
                builder = ContentProviderOperation.newInsert(SoccerMatchColumns.CONTENT_URI).withValues(contentValues.values());
            } else {
                builder = ContentProviderOperation
                        .newUpdate(SoccerMatchColumns.CONTENT_URI)
                        .withValues(contentValues.values())
                        .withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
            }

            // Lets a parent fill this row's foreign key with the id its own earlier operation
            // produces.
            if (refKey != null) {
                builder.withValueBackReference(refKey, refId);
            }
            list.add(builder.build());
            // Registered before any child is queued, so a child that reaches this match again
            // through its match field gets this index back instead of a second match operation.
            currentOps.put(this, idx);

            if (motmVote != null) {
                // The vote gets its match set before it is queued, so its own operations can refer
                // to this match.
                motmVote.match = this;
                motmVote.addAllContentOperations(currentOps, list);
            }

            // The final man-of-the-match result goes to the match's result row, which the match
            // detail and the timeline read; the user's own pick in that row stays.
            if (motmResult != null) {
                SoccerMotmResult result = new SoccerMotmResult();
                // Built from the server-side match id and the fields of the final result object.
                result.matchId = id;
                result.motmResultId = motmResult.id;
                result.topPlayerId = motmResult.player.id;
                result.topPlayerName = motmResult.player.fullname;
                result.topPlayerIcon = motmResult.player.image;
                result.topPlayerTeamIcon = motmResult.playerTeamLogo;
                result.topPercentVotes = motmResult.percentage;
                // Only the listed columns are written; the item id and the user's selected-player
                // columns are excluded, so an update of an existing row keeps them.
                result.addAllContentOperations(currentOps, list, SoccerMotmResultColumns.getColumnsExcluding(SoccerMotmResultColumns.MOTM_ITEM_ID,
                        SoccerMotmResultColumns.SELECTED_PLAYER_ID, SoccerMotmResultColumns.SELECTED_PLAYER_NAME,
                        SoccerMotmResultColumns.SELECTED_PLAYER_ICON, SoccerMotmResultColumns.SELECTED_PLAYER_TEAM_ICON));
            }

            if (cards != null && !_skipCards) {
                if (_replaceCards) {
                    // Deletes every card row whose match__id equals this match's _id, before the
                    // current cards are inserted or updated.
                    list.add(ContentProviderOperation.newDelete(SoccerCardColumns.CONTENT_URI).withSelection("match__id=?", new String[]{String.valueOf(_id)}).build());
                }
                for (SoccerCard card : cards) {
                    // Each card's match__id is taken from operation idx, so it also works when this
                    // match is inserted in the same batch. A stored match's _id is set directly.
                    if (_id == 0L) {
                        // The card row is queued with match__id taken from the result of operation
                        // idx, the match insert.
                        card.addAllContentOperations(currentOps, list, "match__id", idx, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = card.addAllContentOperations(currentOps, list, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(SoccerCardColumns.CONTENT_URI)
                                .withValue("match__id", _id);
                        if (card._id == 0) {
                            // The empty selection argument at position 0 is replaced by the id
                            // from the card's insert result. Example: match _id 42 and a new card
                            // at index 5 give "match__id = 42 where _id = id from operation 5".
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(card._id)});
                        }
                        list.add(childBuilder.build());
                    }
                    // Set after queuing, so the card keeps a link to this match in memory.
                    card.match = this;
                }
            }
            if (goals != null && !_skipGoals) {
                if (_replaceGoals) {
                    // Same replace step as for cards, applied to goal rows.
                    list.add(ContentProviderOperation.newDelete(SoccerGoalColumns.CONTENT_URI).withSelection("match__id=?", new String[]{String.valueOf(_id)}).build());
                }
                for (SoccerGoal goal : goals) {
                    if (_id == 0L) {
                        // Goals follow the card pattern: a back reference for a new match, a
                        // follow-up update for a stored one.
                        goal.addAllContentOperations(currentOps, list, "match__id", idx, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = goal.addAllContentOperations(currentOps, list, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(SoccerGoalColumns.CONTENT_URI)
                                .withValue("match__id", _id);
                        if (goal._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(goal._id)});
                        }
                        list.add(childBuilder.build());
                    }
                    goal.match = this;
                }
            }
            if (competition != null) {
                // Returns the competition's operation index, which may be earlier in the batch if
                // it was already queued.
                int backRefCompetition = this.competition.addAllContentOperations(currentOps, list);
                // Only a competition that is inserted in this batch needs a second match update to
                // receive its new id; a stored competition gets no extra operation here.
                if (this.competition._id == 0) {
                    builder = ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI);

                    if (_id == 0L) {
                        // For a new match, the match row is found by the id from its own insert at
                        // idx.
                        builder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, idx);
                    } else {
                        builder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }

                    // competition__id takes the id from the competition's insert result.
                    builder.withValueBackReference("competition__id", backRefCompetition);
                    list.add(builder.build());
                }
            }
            if (articles != null) {
                // The match-article link rows are rebuilt: all links of this parent are deleted,
                // then one link is inserted per article.
                builder = ContentProviderOperation.newDelete(RefSoccerMatchArticlesColumns.CONTENT_URI);
                builder.withSelection("parent_id=?", new String[]{String.valueOf(_id)});

                if (_id == 0L) {
                    // For a new match, the selection argument is replaced by the id from the match
                    // insert.
                    builder.withSelectionBackReference(0, idx);
                }

                list.add(builder.build());

                for (Article article : articles) {
                    // Each article is queued or found in currentOps first, so the link can refer
                    // to its row.
                    int backRefArticles = article.addAllContentOperations(currentOps, list);

                    builder = ContentProviderOperation.newInsert(RefSoccerMatchArticlesColumns.CONTENT_URI);

                    if (_id == 0L) {
                        // parent_id comes from the match insert result when the match is new, and
                        // from the stored _id otherwise.
                        builder.withValueBackReference("parent_id", idx);
                    } else {
                        builder.withValue("parent_id", _id);
                    }

                    // child_id follows the same rule, based on whether the article is new.
                    if (article._id == 0) {
                        builder.withValueBackReference("child_id", backRefArticles);
                    } else {
                        builder.withValue("child_id", article._id);
                    }

                    list.add(builder.build());
                }
            }
            if (summary != null) {
                // The summary, match report and both lineups follow the competition pattern, each
                // with its own foreign key column.
                int backRefSummary = this.summary.addAllContentOperations(currentOps, list);
                if (this.summary._id == 0) {
                    builder = ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI);

                    if (_id == 0L) {
                        builder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, idx);
                    } else {
                        builder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }

                    builder.withValueBackReference("summary__id", backRefSummary);
                    list.add(builder.build());
                }
            }
            if (matchReport != null) {
                int backRefMatchReport = this.matchReport.addAllContentOperations(currentOps, list);
                if (this.matchReport._id == 0) {
                    builder = ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI);

                    if (_id == 0L) {
                        builder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, idx);
                    } else {
                        builder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }

                    builder.withValueBackReference("match_report__id", backRefMatchReport);
                    list.add(builder.build());
                }
            }
            if (lineupHome != null) {
                int backRefLineupHome = this.lineupHome.addAllContentOperations(currentOps, list);
                if (this.lineupHome._id == 0) {
                    builder = ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI);

                    if (_id == 0L) {
                        builder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, idx);
                    } else {
                        builder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }

                    builder.withValueBackReference("lineup_home__id", backRefLineupHome);
                    list.add(builder.build());
                }
            }
            if (lineupAway != null) {
                int backRefLineupAway = this.lineupAway.addAllContentOperations(currentOps, list);
                if (this.lineupAway._id == 0) {
                    builder = ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI);

                    if (_id == 0L) {
                        builder.withSelection(BaseColumns._ID + "=?", new String[1]).withSelectionBackReference(0, idx);
                    } else {
                        builder.withSelection(BaseColumns._ID + "=?", new String[]{String.valueOf(_id)});
                    }

                    builder.withValueBackReference("lineup_away__id", backRefLineupAway);
                    list.add(builder.build());
                }
            }
            if (substitutions != null) {
                // Substitutions follow the card pattern: a back reference for a new match, a
                // follow-up update by stored _id otherwise.
                for (SoccerSubstitution substitution : substitutions) {
                    if (_id == 0L) {
                        substitution.addAllContentOperations(currentOps, list, "match__id", idx, null);
                    } else {
                        // An update yields no _id, so a follow-up update writes the stored _id.
                        int childIndex = substitution.addAllContentOperations(currentOps, list, null, 0, null);
                        ContentProviderOperation.Builder childBuilder = ContentProviderOperation.newUpdate(SoccerSubstitutionColumns.CONTENT_URI)
                                .withValue("match__id", _id);
                        if (substitution._id == 0) {
                            childBuilder.withSelection("_id=?", new String[1]).withSelectionBackReference(0, childIndex);
                        } else {
                            childBuilder.withSelection("_id=?", new String[]{String.valueOf(substitution._id)});
                        }
                        list.add(childBuilder.build());
                    }
                    substitution.match = this;
                }
            }
            if (statistics != null) {
                // Statistics get their match link set before they are queued, like the vote.
                statistics.match = this;
                statistics.addAllContentOperations(currentOps, list);
            }
        }
        // The index of this match's operation, whether it was just added or found in currentOps.
        return idx;
    }

    /**
     * Loads the vote once, and only when the match is stored and a resolver is given; otherwise it
     * returns the field, which may be null.
     */
    public TimelineItemSoccerMotm getMotmVote(@Nullable ContentResolver contentResolver) {
        if (motmVote == null && _id != 0L && contentResolver != null) {
            motmVote = new TimelineItemSoccerMotmSelection().match(_id).query(contentResolver).get(null, 0, true, 0);
        }

        return motmVote;
    }

    public ArrayList<SoccerCard> getCards(@Nullable ContentResolver contentResolver) {
        return getCards(contentResolver, 0);
    }

    /**
     * Queries cards by match__id only while the field is null, then caches the list; depth is
     * lowered by one for the nested loads.
     */
    public ArrayList<SoccerCard> getCards(@Nullable ContentResolver contentResolver, int depth) {
        if (cards == null && contentResolver != null) {
            Uri.Builder uriBuilder = SoccerCardColumns.CONTENT_URI.buildUpon();
            cards = new SoccerCardCursor(contentResolver.query(uriBuilder.build(), SoccerCardColumns.FULL_PROJECTION, "match__id=?", new String[]{String.valueOf(_id)}, null)).getAll(contentResolver, true, depth - 1);
        }

        return cards;
    }

    public ArrayList<SoccerGoal> getGoals(@Nullable ContentResolver contentResolver) {
        return getGoals(contentResolver, 0);
    }

    /**
     * Loads goals by match__id once and caches them; unlike getCards, it does not check the
     * resolver first.
     */
    public ArrayList<SoccerGoal> getGoals(@Nullable ContentResolver contentResolver, int depth) {
        if (goals == null) {
            Uri.Builder uriBuilder = SoccerGoalColumns.CONTENT_URI.buildUpon();
            goals = new SoccerGoalCursor(contentResolver.query(uriBuilder.build(), SoccerGoalColumns.FULL_PROJECTION, "match__id=?", new String[]{String.valueOf(_id)}, null)).getAll(contentResolver, true, depth - 1);
        }

        return goals;
    }

    public SoccerCompetition getCompetition(@Nullable ContentResolver contentResolver) {
        if (competition == null && competitionDbId != 0L && contentResolver != null) {
            competition = SoccerCompetition.getByDbId(contentResolver, competitionDbId);
        }

        return competition;
    }

    public List<Article> getArticles(@Nullable ContentResolver contentResolver) {
        return getArticles(contentResolver, 0);
    }

    /**
     * Finds the articles through the link table by passing this match's _id as a query parameter
     * on the article URI, rather than by a selection.
     */
    public List<Article> getArticles(@Nullable ContentResolver contentResolver, int depth) {
        if (articles == null) {
            Uri.Builder uriBuilder = ArticleColumns.CONTENT_URI.buildUpon();
            uriBuilder.appendQueryParameter("ref_soccer_match_articles_parent_id", String.valueOf(_id));
            articles = new ArticleCursor(contentResolver.query(uriBuilder.build(), ArticleColumns.FULL_PROJECTION, null, null, null)).getAll(contentResolver, true, depth - 1);
        }

        return articles;
    }

    /**
     * Fetched only when not cached and summaryDbId points to a row.
     */
    public Article getSummary(@Nullable ContentResolver contentResolver) {
        if (summary == null && summaryDbId != 0L && contentResolver != null) {
            summary = Article.getByDbId(contentResolver, summaryDbId);
        }

        return summary;
    }

    /**
     * Same lazy fetch for the match report, by matchReportDbId.
     */
    public Article getMatchReport(@Nullable ContentResolver contentResolver) {
        if (matchReport == null && matchReportDbId != 0L && contentResolver != null) {
            matchReport = Article.getByDbId(contentResolver, matchReportDbId);
        }

        return matchReport;
    }

    /**
     * Same lazy fetch for the home lineup, by lineupHomeDbId.
     */
    public SoccerLineup getLineupHome(@Nullable ContentResolver contentResolver) {
        if (lineupHome == null && lineupHomeDbId != 0L && contentResolver != null) {
            lineupHome = SoccerLineup.getByDbId(contentResolver, lineupHomeDbId);
        }

        return lineupHome;
    }

    /**
     * Same lazy fetch for the away lineup, by lineupAwayDbId.
     */
    public SoccerLineup getLineupAway(@Nullable ContentResolver contentResolver) {
        if (lineupAway == null && lineupAwayDbId != 0L && contentResolver != null) {
            lineupAway = SoccerLineup.getByDbId(contentResolver, lineupAwayDbId);
        }

        return lineupAway;
    }

    public List<SoccerSubstitution> getSubstitutions(@Nullable ContentResolver contentResolver) {
        return getSubstitutions(contentResolver, 0);
    }

    /**
     * Loads substitutions by match__id once and caches them; like getGoals, it does not check the
     * resolver first.
     */
    public List<SoccerSubstitution> getSubstitutions(@Nullable ContentResolver contentResolver, int depth) {
        if (substitutions == null) {
            Uri.Builder uriBuilder = SoccerSubstitutionColumns.CONTENT_URI.buildUpon();
            substitutions = new SoccerSubstitutionCursor(contentResolver.query(uriBuilder.build(), SoccerSubstitutionColumns.FULL_PROJECTION, "match__id=?", new String[]{String.valueOf(_id)}, null)).getAll(contentResolver, true, depth - 1);
        }

        return substitutions;
    }

    /**
     * Loaded once, only for a stored match and a non-null resolver.
     */
    public SoccerMatchStatistics getStatistics(@Nullable ContentResolver contentResolver) {
        if (statistics == null && _id != 0L && contentResolver != null) {
            statistics = new SoccerMatchStatisticsSelection().match(_id).query(contentResolver).get(null, 0, true, 0);
        }

        return statistics;
    }

    public ContentProviderResult save(ContentResolver contentResolver) {
        return save(contentResolver, null);
    }

    /**
     * Runs onBeforeSave, builds a fresh batch and applies it in one applyBatch call to the app's
     * provider authority. It returns the result of the match operation, or null when the batch
     * fails.
     */
    public ContentProviderResult save(ContentResolver contentResolver, List<String> columns) {
        onBeforeSave(contentResolver);

        HashMap<DatabaseModel, Integer> currentOps = new HashMap<>();
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        // The list starts empty, so this match's operation is at index 0, which is why result[0]
        // is returned below.
        addAllContentOperations(currentOps, list, null, 0, columns);

        try {
            ContentProviderResult[] result = contentResolver.applyBatch("nl.jalrezo.data.db.database", list);

            // Each model whose operation returned a URI (the inserts) takes the row id parsed from
            // that URI, so a later save updates the row instead of inserting it again.
            for (DatabaseModel key : currentOps.keySet()) {
                int i = currentOps.get(key);
                if (result[i] != null && result[i].uri != null) {
                    key.setDbId(ContentUris.parseId(result[i].uri));
                }
            }
            return result[0];
        } catch (RemoteException | OperationApplicationException e) {
            // On failure no ids are written back, so new models keep _id 0.
            return null;
        }
    }

    public void saveInBackground(final ContentResolver contentResolver, @Nullable final AbstractSkeleton.SaveCallback callback) {
        saveInBackground(contentResolver, null, callback);
    }

    /**
     * Runs save on the database handler's thread and posts the callback back to the thread that
     * called this method.
     */
    public void saveInBackground(final ContentResolver contentResolver, final List<String> columns, @Nullable final AbstractSkeleton.SaveCallback callback) {
        // The handler is bound to the calling thread's looper, so that thread needs a Looper
        // whenever a callback is given.
        final Handler handler = (callback == null) ? null : new Handler(Looper.myLooper());
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                final ContentProviderResult result = save(contentResolver, columns);
                if (handler != null && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.saved(result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public final SoccerMatchContentValues getContentValues() {
        return new SoccerMatchContentValues(this);
    }

    /**
     * Content values limited to the given columns; save uses this with the merged column list.
     */
    public final SoccerMatchContentValues getContentValues(List<String> columns) {
        return new SoccerMatchContentValues(this, columns);
    }

    @Override
    public final Uri getContentUri() {
        return SoccerMatchColumns.CONTENT_URI;
    }

    @Override
    public final SoccerMatchSelection newSelectionInstance() {
        return new SoccerMatchSelection();
    }

    @Override
    public final SoccerMatchSelection getUniqueSelection() {
        // Builds the full content values only to read the server "id" from them.
        return getUniqueSelection(getContentValues().values());
    }

    /**
     * Selects the match by its server "id" column, not by the local _id.
     */
    public final SoccerMatchSelection getUniqueSelection(ContentValues values) {
        SoccerMatchSelection selection = new SoccerMatchSelection();
        selection.id(values.getAsLong("id"));
        return selection;
    }

    public static List<SoccerMatch> getAll(ContentResolver contentResolver) {
        return getAll(contentResolver, 1);
    }

    public static List<SoccerMatch> getAll(ContentResolver contentResolver, int depth) {
        return getAll(contentResolver, depth, null);
    }

    public static List<SoccerMatch> getAll(ContentResolver contentResolver, String sortOrder) {
        return getAll(contentResolver, 1, sortOrder);
    }

    /**
     * Queries every match row and reads it at the given depth. On any exception it prints the
     * stack trace and returns null; the cursor is closed in every case.
     */
    public static List<SoccerMatch> getAll(ContentResolver contentResolver, int depth, String sortOrder) {
        SoccerMatchCursor soccerMatchCursor = null;
        try {
            SoccerMatchSelection where = new SoccerMatchSelection();
            soccerMatchCursor = new SoccerMatchCursor(contentResolver.query(SoccerMatchColumns.CONTENT_URI, SoccerMatchColumns.FULL_PROJECTION, where.sel(), where.args(), sortOrder));
            return soccerMatchCursor.getAll(contentResolver, false, depth);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (soccerMatchCursor != null)
                soccerMatchCursor.close();
        }
        return null;
    }

    public static SoccerMatch getByDbId(ContentResolver contentResolver, long dbId) {
        return getByDbId(contentResolver, dbId, 1);
    }

    /**
     * Selects by local _id. An empty cursor surfaces as CursorIndexOutOfBoundsException and yields
     * null.
     */
    public static SoccerMatch getByDbId(ContentResolver contentResolver, long dbId, int depth) {
        SoccerMatchSelection where = new SoccerMatchSelection();
        where._id(dbId);
        SoccerMatchCursor cursor = where.query(contentResolver, SoccerMatchColumns.FULL_PROJECTION);

        try {
            return cursor.get(contentResolver, 0, depth);
        } catch (CursorIndexOutOfBoundsException e) {
            // no row with this database id
        } finally {
            cursor.close();
        }

        return null;
    }

    public static SoccerMatch getById(ContentResolver contentResolver, long id) {
        return getById(contentResolver, id, 1);
    }

    /**
     * Selects by server id and reads the first row only if the cursor has one, otherwise returns
     * null; the cursor is always closed.
     */
    public static SoccerMatch getById(ContentResolver contentResolver, long id, int depth) {
        SoccerMatch result = null;
        SoccerMatchCursor cursor = null;
        try {
            SoccerMatchSelection where = new SoccerMatchSelection();
            where.id(id);
            cursor = new SoccerMatchCursor(contentResolver.query(SoccerMatchColumns.CONTENT_URI, SoccerMatchColumns.FULL_PROJECTION, where.sel(), where.args(), null));

            if (cursor.moveToFirst()) {
                result = cursor.get(contentResolver, 0, depth);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Writes only the scoreboard-match column to the rows matching this match's server id and
     * returns the provider's updated-row count.
     */
    public int updateScoreboardMatch(ContentResolver contentResolver) {
        SoccerMatchContentValues contentValues = new SoccerMatchContentValues();
        contentValues.putScoreboardMatch(this.scoreboardMatch);

        return contentResolver.update(SoccerMatchColumns.CONTENT_URI, contentValues.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

    /**
     * Same single-column update, for the scoreboard-featured value.
     */
    public int updateScoreboardFeatured(ContentResolver contentResolver) {
        SoccerMatchContentValues contentValues = new SoccerMatchContentValues();
        contentValues.putScoreboardFeatured(this.scoreboardFeatured);

        return contentResolver.update(SoccerMatchColumns.CONTENT_URI, contentValues.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

    /**
     * Same single-column update, for the favourite flag.
     */
    public int updateIsFavourite(ContentResolver contentResolver) {
        SoccerMatchContentValues contentValues = new SoccerMatchContentValues();
        contentValues.putIsFavourite(this.isFavourite);

        return contentResolver.update(SoccerMatchColumns.CONTENT_URI, contentValues.values(), getUniqueSelection().sel(), getUniqueSelection().args());
    }

    /**
     * Set these flags before save; they are read only while the cards or goals are queued in
     * addAllContentOperations.
     */
    public void skipCards(boolean skipCards) {
        this._skipCards = skipCards;
    }

    public void replaceCards(boolean replaceCards) {
        this._replaceCards = replaceCards;
    }

    public void skipGoals(boolean skipGoals) {
        this._skipGoals = skipGoals;
    }

    public void replaceGoals(boolean replaceGoals) {
        this._replaceGoals = replaceGoals;
    }
}
