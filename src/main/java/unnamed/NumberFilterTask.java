/*
 * Filters contacts against the digits typed on the dial pad, off the UI thread. Each pass takes
 * the newest entry from the dial view's shared number history and discards the older ones. It then
 * matches each contact's searchKey against those digits and, for up to three keypad digits, the
 * letter combinations they spell. If the results differ from the current search results, they are
 * posted to the dial view's handler; otherwise the worker-running flag is cleared.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.fenriro.ipcallsc.views.DialView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 号码过滤任务
 */
public class NumberFilterTask implements Runnable {
	final DialView dialView;

	private NumberFilterTask(DialView dialView) {
		this.dialView = dialView;
	}

	// the second parameter is not used
	public NumberFilterTask(DialView dialView, EmptyHolder ignored) {
		this(dialView);
	}

	private void expandDigitsToLetters(String numbers, List<String> letters) {
		List<String> groupLetters = new ArrayList<String>();
		

		// Input longer than three digits gets no letter expansion, which caps the combinations at
		// 4 × 4 × 4 = 64.
		if(numbers.length() > 3) {
			return;
		}
		
		for(int i = 0; i < numbers.length(); i++) {
			char number = numbers.charAt(i);
			if(number == '2') {
				groupLetters.add("abc");
			} else if(number == '3') {
				groupLetters.add("def");
			} else if(number == '4') {
				groupLetters.add("ghi");
			} else if(number == '5') {
				groupLetters.add("jkl");
			} else if(number == '6') {
				groupLetters.add("mno");
			} else if(number == '7') {
				groupLetters.add("pqrs");
			} else if(number == '8') {
				groupLetters.add("tuv");
			} else if(number == '9') {
				groupLetters.add("wxyz");
			} else {
				// Any character outside 2 to 9, such as 0, 1 or *, stops the expansion, so nothing
				// is added to letters.
				return;
			}
		}
		
		List<String> tmpLetters = new ArrayList<String>();
		List<String> foundLetters = new ArrayList<String>();
		
		// Builds the combinations one group at a time. For "23", the first group seeds a, b, c and
		// the second extends each of them, giving ad, bd, cd, ae, be, ce, af, bf, cf.
		for(int i = 0; i < groupLetters.size(); i++) {
			String group = groupLetters.get(i);
			tmpLetters.clear();
			
			for(int j = 0; j < group.length(); j++) {
				String letter = "" + group.charAt(j);
				if(i == 0) {
					foundLetters.add(letter);
				} else {
					for (String prefix: foundLetters) {
						tmpLetters.add(prefix + letter);
					}
				}
			}
			
			if(i > 0) {
				foundLetters.clear();
				foundLetters.addAll(tmpLetters);
			}
		}
		
		letters.addAll(foundLetters);
	}
	
	@Override
	public void run() {
		
		List<ContactEntry> newContacts = new ArrayList<ContactEntry>();
		List<String> letters = new ArrayList<String>();
		List<ContactEntry> wantedContacts = DialView.getContacts(dialView);
		
		String validHistory = "";
		
		wantedContacts.clear();
		wantedContacts.addAll(AppConfig.getInstance().getContacts());
		
		try {
			while(DialView.getNumberHistory(dialView).size() > 0) {
				letters.clear();
				// Taking the last value and clearing the list happen in one synchronized block, so
				// only the latest input is searched.
				synchronized (DialView.getNumberHistory(dialView)) {
					validHistory = DialView.getNumberHistory(dialView).get(DialView.getNumberHistory(dialView).size()-1);
					DialView.getNumberHistory(dialView).clear();
				}
				newContacts.clear();
				
				// Empty input matches every contact. The loop then re-checks the history and exits
				// if nothing new has arrived.
				if(TextUtils.isEmpty(validHistory)) {
					newContacts.addAll(wantedContacts);
					continue;
				}
				
				expandDigitsToLetters(validHistory, letters);
				
				// Typed digits match literally; the letter combinations are added as alternatives,
				// all matched case-insensitively anywhere in searchKey.
				String patternStr = Pattern.quote(validHistory);
				
				for(String letter : letters) {
					if(!TextUtils.isEmpty(letter)) {
						patternStr += "|" + letter;
					}
				}
				
				Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
			
				for (ContactEntry contact: wantedContacts) {
					// A non-empty history means newer input has arrived, so the scan stops early
					// and the outer loop restarts with that input.
					if(DialView.getNumberHistory(dialView).size() > 0) {
						break;
					}
					Matcher m = pattern.matcher(contact.searchKey);
					if(m.find()) {
						newContacts.add(contact);
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// The results count as unchanged only when the sizes match and every new contact id is
		// found among the old ones. For example, old {1, 2} against new {2, 1} is unchanged.
		boolean changed = DialView.getSearchResults(dialView).size() != newContacts.size();
		
		if (!changed) {
			for(ContactEntry newEntry : newContacts) {
				boolean match = false;
				for(ContactEntry oldEntry : DialView.getSearchResults(dialView)) {
					if(newEntry.contactId.equals(oldEntry.contactId)) {
						match = true;
						break;
					}
				}
				if(!match) {
					changed = true;
					break;
				}
			}
		}
		
		if(changed) {
			Message msg = new Message();
			msg.what = 4096;
			msg.obj = newContacts;
			DialView.getMessageHandler(dialView).sendMessage(msg);
		} else {
			DialView.setWorkerRunning(dialView, false);
		}
	}
	
}
