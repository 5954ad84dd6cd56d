/*
 * Derives a fatigue level from 0 to 3 for a health report, and writes it back into the report's
 * detail entries along with trimmed averages of the pulse-rate and blood-oxygen samples.
 * getFatigued drives the work. It averages each sample list through getRateAverage, stores the
 * averages, and reads the previously saved fatigue level. It then combines that level with
 * per-site pain results weighted by getPainFatigue or getPainFatigueSix, and maps the score
 * through getFatigueResult. The string fields hold basic codes for finding entries, while the
 * loops match the literals 4, 27, 98 and 249 directly.
 */
package com.melrirex.project628all_tablet.util;

import com.melrirex.project628all_tablet.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet.bean.event.HealthBloodOxygenEvent;
import com.melrirex.project628all_tablet.bean.event.HealthCheckItemDetailEvent;
import com.melrirex.project628all_tablet.bean.event.HealthCheckItemEvent;
import com.melrirex.project628all_tablet.bean.event.HealthPulseRateEvent;
import com.melrirex.project628all_tablet.bean.event.PainCheckDetailEvent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;

/**
 * 疲劳度计算工具
 */
public class FatigueIndexUtils {
	// 血氧
	public final String bloodOxygen = "98";
	// 脉率
	public final String pulseRate = "249";
	// 疲劳度
	public final String fatigued = "259";
	
	// 颈
	public final String neck = "11";
	// 肩
	public final String shoulder = "12";
	// 背
	public final String back = "14";
	// 腰
	public final String waist = "15";

	/**
	 * Mutates the passed report and returns the new level; any exception along the way, such as a
	 * missing list or an unparsable saved value, is printed and turns into 0, and entries already
	 * written stay written.
	 */
	public int getFatigued(HealthAndPainEvent events) {
		int averagePulseRate;
		int averageBloodOxygen;
		try {
			if (events.getHealthReport().getRateList() != null) {
				// A result of 0 means fewer than six samples and is treated like a missing list,
				// so nothing is written.
				averagePulseRate = getAverage4app(events.getHealthReport().getRateList());
			} else {
				averagePulseRate = 0;
			}
			if (events.getHealthReport().getOxygenList() != null) {
				averageBloodOxygen = getBOAverage4app(events.getHealthReport().getOxygenList());
			} else {
				averageBloodOxygen = 0;
			}
			// Only the first detail with basic 249 under item 4 is overwritten; the labeled break
			// also leaves the outer loop, so later matches stay untouched.
			if (!Integer.valueOf(0).equals(averagePulseRate)) {
				label1:
				for (HealthCheckItemEvent item : events.getHealthReport().getList()) {
					if (item.getItemId().equals(4)) {
						for (HealthCheckItemDetailEvent basic : item.getList()) {
							if (basic.getBasic().equals(249)) {
								basic.setValue(averagePulseRate + "");
								break label1;
							}
						}
					}
				}
			}
			// Same search for the oxygen entry, basic 98 under item 27.
			if (!Integer.valueOf(0).equals(averageBloodOxygen)) {
				label1:
				for (HealthCheckItemEvent item : events.getHealthReport().getList()) {
					if (item.getItemId().equals(27)) {
						for (HealthCheckItemDetailEvent basic : item.getList()) {
							if (basic.getBasic().equals(98)) {
								basic.setValue(averageBloodOxygen + "");
								break label1;
							}
						}
					}
				}
			}

			// 读取已保存的疲劳度等级
			List<HealthCheckItemEvent> list = events.getHealthReport().getList();
			// Stays 0 when no entry with basic 259 exists under item 27; the stored value must
			// parse as an integer or the whole call returns 0.
			int savedFatigueLevel = 0;
			label2:
			for (HealthCheckItemEvent item : list) {
				if (item.getItemId().equals(27)) {
					for (HealthCheckItemDetailEvent basic : item.getList()) {
						if (Integer.valueOf(fatigued).equals(basic.getBasic())) {
							savedFatigueLevel = Integer.valueOf(basic.getValue());
							break label2;
						}
					}
				}
			}

			List<Integer> painResults = new ArrayList<>();
			for (PainCheckDetailEvent painCheckDetailEvent : events.getPainReport().getPainList()) {
				painResults.add(painCheckDetailEvent.getPainCheckResult());
			}

			BigDecimal painF = BigDecimal.ZERO ;
			painF.setScale(1);
			Map<String, String> fatigueResult;
			BigDecimal fatiguedF;
			// Four pain results use the weights 0.2 and 0.8: results 1,2,0,1 give painF
			// 12.5+25+0+12.5 = 50.0, saved level 1 maps to 50.0, so 0.2*50 + 0.8*50 = 50.0, which
			// getFatigueResult turns into level 2.
			if (painResults.size() == 4) {
				for (Integer integer : painResults) {
					painF = painF.add(getPainFatigue(integer));
				}
				fatiguedF = BigDecimal.valueOf(0.2).multiply(getSavedLevelFatigue(savedFatigueLevel)).add(BigDecimal.valueOf(0.8).multiply(painF));
			} else {
				for (Integer integer : painResults) {
					painF = painF.add(getPainFatigueSix(integer));
				}
				// Both weights are rounded up to one decimal, giving 0.9 and 0.2; six results of 1
				// give painF 6*8.3 = 49.8, and saved level 0 (25.0) yields 0.2*25 + 0.9*49.8 =
				// 49.82, level 1.
				BigDecimal painWeight = BigDecimal.valueOf(6).divide(BigDecimal.valueOf(7),1, RoundingMode.CEILING);
				BigDecimal savedLevelWeight = BigDecimal.valueOf(1).divide(BigDecimal.valueOf(7),1, RoundingMode.CEILING);
				fatiguedF = savedLevelWeight.multiply(getSavedLevelFatigue(savedFatigueLevel)).add(painWeight.multiply(painF));
			}
			fatigueResult = getFatigueResult(fatiguedF.floatValue());
			// The saved-level entry read above is overwritten with the new level, so the next call
			// uses this result as its saved level.
			label1:
			for (HealthCheckItemEvent item : list) {
				if (item.getItemId().equals(27)) {
					for (HealthCheckItemDetailEvent basic : item.getList()) {
						if (Integer.valueOf(fatigued).equals(basic.getBasic())) {
							basic.setValue(fatigueResult.get("result"));
							break label1;
						}
					}
				}
			}
			// Parses the stored level string back, so the return value equals what was just
			// written.
			return Integer.valueOf(fatigueResult.get("result"));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 根据脉率值列表 获得 脉率平均数
	 */
	int getAverage4app(List<HealthPulseRateEvent> pulseRates) {
		// Copies into a fresh list because getRateAverage sorts and removes in place; the event
		// list keeps its order and size.
		List<Integer> rates = new ArrayList<>(pulseRates.size());
		pulseRates.forEach((r) -> {
			rates.add(Integer.valueOf(r.getRateValue()));
		});
		return this.getRateAverage(rates, 0.15F);
	}

	/**
	 * 根据血氧值列表 获得 血氧平均数
	 */
	int getBOAverage4app(List<HealthBloodOxygenEvent> bloodOxygens) {
		List<Integer> oxygens = new ArrayList<>(bloodOxygens.size());
		bloodOxygens.forEach((r) -> {
			oxygens.add(Integer.valueOf(r.getOxygenValue()));
		});
		// Oxygen uses a 5% band, tighter than the 15% used for pulse.
		return this.getRateAverage(oxygens, 0.05F);
	}

	/**
	 * Bands are half-open: 24.9 gives 0, 25 gives 1, 50 gives 2, and 75 or more gives 3.
	 */
	public Map getFatigueResult(float result) {
		Map<String, String> map = new HashMap<>(1);
		// Seeded first, so a NaN score, which fails every comparison, still yields result 0,
		// though with no resultName.
		map.put("result", "0");
		if (result < 25) {
			map.put("result", "0");
			map.put("resultName", "正常");
		} else if ((25 <= result && result < 50)) {
			map.put("result", "1");
			map.put("resultName", "轻度疲劳");
		} else if ((50 <= result && result < 75)) {
			map.put("result", "2");
			map.put("resultName", "中度疲劳");
		} else if (75 <= result) {
			map.put("result", "3");
			map.put("resultName", "重度疲劳");
		}
		return map;
	}

	/**
	 * Maps saved levels 0 to 3 onto 25.0, 50.0, 75.0 and 100.0; any other value gives 0.
	 */
	public BigDecimal getSavedLevelFatigue(int ranking) {
		if(ranking == 0) {
			return BigDecimal. valueOf(25).setScale(1);
		} else if (ranking == 1) {
			return BigDecimal. valueOf(50).setScale(1);
		} else if (ranking == 2) {
			return BigDecimal. valueOf(75).setScale(1);
		} else if (ranking == 3) {
			return BigDecimal. valueOf(100).setScale(1);
		}
		return BigDecimal.valueOf(0);
	}

	/**
	 * Per-site share with four sites: 0, 12.5 or 25.0 for rankings 0 to 2, so four rankings of 2
	 * sum to 100.0.
	 */
	public BigDecimal getPainFatigue(int ranking) {
		if(ranking == 0) {
			return BigDecimal.ZERO;
		} else if (ranking == 1) {
			return BigDecimal. valueOf(12.5).setScale(1);
		} else if (ranking == 2) {
			return BigDecimal. valueOf(25).setScale(1);
		}
		return BigDecimal.ONE;
	}

	/**
	 * Six-site share: ranking 1 gives 100/12 = 8.3 and ranking 2 gives 100/6 = 16.7 after rounding
	 * to one decimal.
	 */
	public BigDecimal getPainFatigueSix(int ranking) {
		if(ranking == 0) {
			return BigDecimal.ZERO;
		} else if (ranking == 1) {
			return BigDecimal. valueOf(100).divide(BigDecimal.valueOf(12), 1, BigDecimal.ROUND_HALF_DOWN);
		} else if (ranking == 2) {
			return BigDecimal. valueOf(100).divide(BigDecimal.valueOf(6), 1, BigDecimal.ROUND_HALF_DOWN);
		}
		return BigDecimal.ONE;
	}

	/**
	 * Returns 0 for fewer than six samples, and sorts and removes from the passed list itself.
	 * Example: 60,70,72,74,76,200 with deviationRatio 0.15 drops 60 and 200, mean 73, band 62.05..83.95, all
	 * kept, result 73.
	 */
	Integer getRateAverage(List<Integer> sourceRateSet, float deviationRatio) {
		if (sourceRateSet.size() < 6)
			return 0;
		Collections.sort(sourceRateSet);
		List<Integer> rateSet = sourceRateSet;
		// 去掉最小值和最大值
		rateSet.remove(0);
		rateSet.remove(rateSet.size() - 1);
		// At least four values remain after trimming, so the average is always present.
		double mean = rateSet.stream().mapToInt(Integer::intValue).average().getAsDouble();
		double upperBound = mean + (deviationRatio * mean);
		double lowerBound = mean - ((deviationRatio) * mean);
		// 剔除偏离平均值超过 deviationRatio 比例的数据
		int i = 0;
		while (i < rateSet.size()) {
			if (rateSet.get(i) > upperBound || rateSet.get(i) < lowerBound) {
				// Decrementing i keeps the index on the element that shifted into this slot, so
				// that element is checked too.
				rateSet.remove(i);
				i--;
			}
			i++;
		}

		if (rateSet.isEmpty()) {
			// If every value fell outside the band, the mean of the trimmed list is returned.
			return (int) mean;
		} else {
			OptionalDouble average = rateSet.stream().mapToInt(Integer::intValue).average();
			// The cast truncates, so a mean of 73.6 returns 73.
			return (int) average.getAsDouble();
		}
	}
}
