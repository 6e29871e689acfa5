package cn.peldevo.tools.utils;

import java.util.List;

public interface ListCallback<T> {

    void onResult(List<T> list);
}
