/*
 * Immutable snapshot of player positions in a caller-chosen type P; values are only stored and
 * returned, with no checks on order or null, so changing any of them means building a new
 * instance, as the live behavior does.
 */
package com.renrovo.playback;

/**
 * Player positions at one moment: the playable start and end, the current position, the video's
 * own start and end, the original video start and the expected end.
 */
public class DivaPlayerContext<P> {
	private final P startPosition;
	private final P currentPosition;
	private final P endPosition;
	private final P videoStartPosition;
	private final P videoEndPosition;
	private final P originalVideoStart;
	private final P expectedEnd;

	/**
	 * For when the video's own range equals the playable range: startPosition and endPosition are
	 * reused as videoStartPosition and videoEndPosition.
	 */
	public DivaPlayerContext(P startPosition, P currentPosition, P endPosition, P originalVideoStart, P expectedEnd) {
		this(startPosition, currentPosition, endPosition, startPosition, endPosition, originalVideoStart, expectedEnd);
	}

	/**
	 * All arguments share type P, so swapped arguments still compile; keep call sites in this
	 * order.
	 */
	public DivaPlayerContext(P startPosition, P currentPosition, P endPosition, P videoStartPosition, P videoEndPosition, P originalVideoStart, P expectedEnd) {
		this.startPosition = startPosition;
		this.currentPosition = currentPosition;
		this.endPosition = endPosition;
		this.videoStartPosition = videoStartPosition;
		this.videoEndPosition = videoEndPosition;
		this.originalVideoStart = originalVideoStart;
		this.expectedEnd = expectedEnd;
	}

	public P getStartPosition() { return startPosition; }
	public P getCurrentPosition() { return currentPosition; }
	public P getEndPosition() { return endPosition; }
	public P getVideoStartPosition() { return videoStartPosition; }
	public P getVideoEndPosition() { return videoEndPosition; }
	public P getOriginalVideoStart() { return originalVideoStart; }
	public P getExpectedEnd() { return expectedEnd; }
}
