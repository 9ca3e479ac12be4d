/*
 * A test screen that fills a vertical RecyclerView with 100 StringPair items, each holding a
 * numbered title and message, shown through a LottieItemAdapter.
 */
package princ.lifestyle.CoupleWidget;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.couple.ui.LottieItemAdapter;
import app.couple.ui.StringPair;

public class TestRecyclerViewActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_recycle_main);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ArrayList<StringPair> BoardItems = new ArrayList<>();
        // Runs from 1 to 100 inclusive, so titles are numbered from 1.
        for (int i = 1; i <= 100; i++) {
            final StringPair currentItem = new StringPair();
            currentItem.key = "카드 제목 " + i;
            currentItem.value = "이것은 " +  i  + "번째 카드의 메시지입니다 🎄";
            BoardItems.add(currentItem);
        }

        // 어댑터 생성 및 연결
        LottieItemAdapter adapter = new LottieItemAdapter(this, BoardItems);
        recyclerView.setAdapter(adapter);
    }

}
