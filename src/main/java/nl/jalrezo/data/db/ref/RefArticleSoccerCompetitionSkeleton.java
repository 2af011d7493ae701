/*
 * Links an article to soccer or tennis competition ids and a season, with a featured flag and a
 * sort order.
 */
package nl.jalrezo.data.db.ref;

import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * RESTRICT on article means, by the SQL rule, an article that rows here still reference cannot be
 * deleted.
 */
@Table(version = 5)
public class RefArticleSoccerCompetitionSkeleton extends AbstractSkeleton {

    /**
     * The article item (Foreign key)
     */
    @Column
    @ForeignKey(deleteRule = ForeignKey.ActionRule.RESTRICT)
    public Article article;

    /**
     * The competition id
     */
    @Column
    public long soccerCompetitionId;

    /**
     * The tennis competition id
     */
    @Column(version = 6)
    public long tennisCompetitionId;

    @Column
    public long seasonId;

    @Column
    public boolean featured;

    @Column
    public int sortOrder;
}
