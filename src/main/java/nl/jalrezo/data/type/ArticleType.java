/*
 * Distinguishes article kinds: plain news or video articles.
 */
package nl.jalrezo.data.type;

public enum ArticleType {
    news,
    video
}
