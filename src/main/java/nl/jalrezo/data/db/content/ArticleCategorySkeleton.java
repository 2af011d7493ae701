/*
 * Maps an article category with its id, name, a list of latest articles and a type, at table
 * version 8.
 */
package nl.jalrezo.data.db.content;

import java.util.List;

import nl.jalrezo.data.db.model.article.Article;
import nl.fenralix.datalayerlib.base.AbstractSkeleton;
import nl.fenralix.datalayerlib.database.annotations.Column;
import nl.fenralix.datalayerlib.database.annotations.Table;

@Table(version = 8)
public class ArticleCategorySkeleton extends AbstractSkeleton {

    @Column(searchable = false, indexed = true, unique = true)
    public long id;

    @Column
    public String name;

    @Column
    public List<Article> latestArticles;

    /**
     * Added at version 9, one above the table's declared version, so only databases at version 9
     * or later carry this column.
     */
    @Column(version = 9)
    public String type;

}
