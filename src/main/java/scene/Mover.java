package scene;

/**
 * Heading of a walking creature: the angle it faces, its eight-way direction (the heading in
 * steps of 45 degrees), the direction it turns to and the time the turn takes.
 */
public final class Mover {
    public float heading;
    public int direction;
    public int targetDirection;
    public float turnTime;
    public boolean turning;
}
