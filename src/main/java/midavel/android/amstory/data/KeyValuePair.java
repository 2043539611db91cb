package midavel.android.amstory.data;

/**
 * 服务端 json 里的键值对
 */
public class KeyValuePair<K, V> {
    public K key;
    public V value;
}
