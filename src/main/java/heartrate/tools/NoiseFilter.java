package heartrate.tools;

/**
 * The name EcgPlaybackLoader's debug pipeline gives the same playback filters as SignalFilter.
 */
public class NoiseFilter extends SignalFilter {
}
