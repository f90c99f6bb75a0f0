package groups;

/**
 * The placement group 300 of a registry.
 */
public abstract class Group300 extends ItemGroup {
}
