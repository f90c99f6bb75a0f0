package n7;

/**
 * The gallery hook that SharedHelpers.createCallbackInstance() makes.
 */
public class b_2 extends a_2 {
}
