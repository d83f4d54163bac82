package unnamed;

/**
 * One travel note (&lt;note id title detail/&gt;).
 */
public final class Note {

	public String id;

	public String title;

	public String detail;
}
