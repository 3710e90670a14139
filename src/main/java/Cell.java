/**
 * One of the hero's nine item slots: 0 Crowbar, 1 Iron Pickaxe, 2 Exorcist Camera, 3
 * Still-talisman, 4 Kill-talisman, 5 Hammer, 6 tranquilizer, 7 First Aid Sprays, 8 Medikit.
 */
public final class Cell {

	/** By item: the damage a fight reads (one digit) and the refill size of a counted item. */
	private static final int[] MAX_COUNTS = { 2, 3, 4, 2, 5, 1, 1, 3, 1 };

	/** The item is owned and on. Only the crowbar is owned at the start. */
	public boolean available;
	public int count;
	public int maxCount;
	/** Set as a fight starts, and cleared when a use there empties it: the item has some left. */
	public boolean ready;

	public Cell(int item) {
		maxCount = MAX_COUNTS[item];
		count = maxCount;
		available = item == 0;
	}
}
