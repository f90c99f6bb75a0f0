package groups;

/**
 * The placement group 200 of a registry.
 */
public abstract class Group200 extends ItemGroup {
}
