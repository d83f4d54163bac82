package unnamed;

// 定义了内容刷新接口
public interface Refreshable
{
    // 刷新需要显示的内容
    public void refresh();
}
