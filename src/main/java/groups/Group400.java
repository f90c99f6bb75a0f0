package groups;

/**
 * The placement group 400 of a registry.
 */
public abstract class Group400 extends ItemGroup {
}
