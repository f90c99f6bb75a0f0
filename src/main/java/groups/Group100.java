package groups;

/**
 * The placement group 100 of a registry.
 */
public abstract class Group100 extends ItemGroup {
}
