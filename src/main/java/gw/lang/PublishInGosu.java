package gw.lang;

/**
 * Marks a type that is published to Gosu.
 */
public @interface PublishInGosu
{
}
