package owon.sdk.entity;

public class SceneSceneManagerQueryAllSceneInfoBean extends BaseBean {
}
