package nl.jalrezo.data.db.ref;

import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.data.type.VideoType;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.ForeignKey;
import nl.fenralix.datalayerlib.database.annotations.Table;

/**
 * Reference row placing one article in sport, news, video and category listings, each with its own
 * sort order. The article foreign key uses RESTRICT, so the database refuses to delete an article
 * while a row here still points to it.
 */
@Table(version = 4)
public class RefArticleSkeleton extends AbstractSkeleton {

    /**
     * The Sport type.
     */
    @Column
    public SportType sportType;

    /**
     * The News sort order.
     */
    @Column
    public int  newsSortOrder;

    /**
     * The News featured sort order.
     */
    @Column
    public int  newsFeaturedSortOrder;

    /**
     * The Sport sort order.
     */
    @Column
    public int  sportSortOrder;

    /**
     * The article item (Foreign key)
     */
    @Column
    @ForeignKey(deleteRule = ForeignKey.ActionRule.RESTRICT)
    public Article article;

    /**
     * The is sport news featured
     */
    @Column
    public boolean isSportNewsFeatured;

    /**
     * The Video Competition id
     */
    @Column
    public long videoCompetitionId;

    /**
     * The Video sort order
     */
    @Column(version = 5)
    public long videoSortOrder;

    /**
     * The video type
     */
    @Column
    public VideoType videoType;

    /**
     * The category id
     */
    @Column(version = 8)
    public long categoryId;

}
