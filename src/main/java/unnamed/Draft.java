package unnamed;

/**
 * A travel note or post being written: PostForm fills title, mood, place and content,
 * PostEditForm title and content, RecordEditForm mood, place and content; YoujiPage keeps the
 * note's id when it edits one of the user's own notes. Fields start null.
 */
public final class Draft {
	public String id;
	public String title;
	public String mood;
	public String place;
	public String content;
}
