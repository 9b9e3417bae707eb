/*
 * Subtype of BaseBean that adds no fields or methods.
 */
package owon.sdk.entity;

public class SceneSceneManagerRemoveAllDeviceFromSceneBean extends BaseBean {
}
