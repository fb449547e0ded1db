package ixtazo.hubedition.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The successful matches of a regular expression over an input, in the order they were found.
 */
public class MatchCollection implements Iterable<Match> {

	private final List<Match> matches = new ArrayList<Match>();

	public void add(Match match) {
		matches.add(match);
	}

	@Override
	public Iterator<Match> iterator() {
		return matches.iterator();
	}
}
