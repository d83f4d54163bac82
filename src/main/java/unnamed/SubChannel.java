package unnamed;

/**
 * Sub-channel entry of a channel category; it carries no data of its own.
 */
public final class SubChannel {
}
